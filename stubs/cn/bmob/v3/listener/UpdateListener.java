// Stand-in for the Bmob SDK's cn.bmob.v3.listener.UpdateListener (the answer of a cloud call).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
