// Stand-in for the Bmob SDK's cn.bmob.v3.listener.LogInListener (the answer of a cloud call).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> {
    public abstract void done(T result, BmobException e);
}
