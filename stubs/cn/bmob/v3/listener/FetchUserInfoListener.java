// Stand-in for the Bmob SDK's cn.bmob.v3.listener.FetchUserInfoListener (the answer of a cloud call).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class FetchUserInfoListener<T> {
    public abstract void done(T user, BmobException e);
}
