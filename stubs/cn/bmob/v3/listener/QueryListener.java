// Stand-in for the Bmob SDK's cn.bmob.v3.listener.QueryListener (the answer of a cloud call).
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T result, BmobException e);
}
