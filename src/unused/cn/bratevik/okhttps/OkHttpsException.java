/*
 * An unchecked exception with a message, an optional cause and an optional k0_2.b_2 state; the
 * constructors without a state argument leave state null, which getState then returns.
 */
package cn.bratevik.okhttps;

import c.k0_2;

public class OkHttpsException extends RuntimeException {

    public static final long serialVersionUID = 8223484833265657324L;

    public k0_2.b_2 state;

    public OkHttpsException(String msg) {
        super(msg);
    }

    public k0_2.b_2 getState() {
        return state;
    }

    public OkHttpsException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public OkHttpsException(k0_2.b_2 state, String msg, Throwable throwable) {
        super(msg, throwable);
        this.state = state;
    }

    public OkHttpsException(k0_2.b_2 state, String msg) {
        super(msg);
        this.state = state;
    }

}
