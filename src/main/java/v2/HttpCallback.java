/*
 * success and fail only forward to hooks whose defaults do nothing, so subclasses override just
 * the ones they need.
 */
package v2;

/**
 * The answer of a cloud or HTTP call: success/fail hand it to onSuccess/onError, which callers
 * override.
 */
public class HttpCallback {

    public void success(Object obj) {
        onSuccess(obj);
    }

    public void fail(Exception e) {
        onError(e);
    }

    public void onSuccess(Object obj) {
    }

    public void onError(Exception e) {
    }
}
