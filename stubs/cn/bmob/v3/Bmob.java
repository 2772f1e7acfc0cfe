// Stand-in for the Bmob SDK's cn.bmob.v3.Bmob: the server time is this machine's clock.
package cn.bmob.v3;

import cn.bmob.v3.listener.QueryListener;

public class Bmob {
    /** Answers the time in seconds. */
    public static void getServerTime(QueryListener<Long> listener) {
        listener.done(System.currentTimeMillis() / 1000L, null);
    }
}
