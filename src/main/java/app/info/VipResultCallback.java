/*
 * Reports the outcome of the VIP user update started by VipTimeUpdater as a toast. It reaches the
 * activity through the updater's PayRunnable and posts to that activity's UI thread.
 */
package app.info;

import com.mivarex.notice.App;

import v2.HttpCallback;

public class VipResultCallback extends HttpCallback {
    private final VipTimeUpdater updater;
    public VipResultCallback(VipTimeUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onError(Exception e) {
        super.onError(e);
        updater.payRunnable.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.showToast("请联系客服反馈");
            }
        });
    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);

        updater.payRunnable.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.showToast("成功开通vip");
            }
        });
    }
}
