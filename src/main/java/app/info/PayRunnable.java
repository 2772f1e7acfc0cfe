/*
 * Runs one Alipay payment off the main thread. On success it marks the current user as VIP and
 * hands off to VipTimeUpdater to extend the VIP expiry from server time. All toasts are posted to
 * the activity's UI thread because run executes on the worker thread that CloudService.pay starts.
 */
package app.info;

import android.app.Activity;
import android.text.TextUtils;

import cn.bmob.v3.Bmob;

import com.alipay.sdk.app.PayTask;
import com.mivarex.notice.App;
import com.mivarex.notice.model.MyUser;
import com.mivarex.notice.model.PayResult;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import v2.CurrentUser;

import java.util.Map;

public class PayRunnable implements Runnable{
    public final Activity activity;
    public final String orderInfo;
    public final long vipDuration;

    public PayRunnable(CloudService service, Activity activity, String orderInfo, long vipDuration){
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.vipDuration = vipDuration;
    }


    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        Map<String, String> result = alipay.payV2(orderInfo, true);
        result.toString();
        PayResult payResult = new PayResult(result);
        // 支付宝返回此次支付结果及加签
        String rs = payResult.getResult();

        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            MobclickAgent.onEvent(activity, "paysuccess", AnalyticsConfig.getChannel(activity));
            //支付成功，正常处理数据
            MyUser user = CurrentUser.getUser();
            // A negative vipDuration also sets the VIP flag. vip1 is set for every successful
            // payment.
            if(vipDuration < 0){
                user.setVIP(true);
            }

            user.setVip1(true);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    App.showToast("支付成功，正常处理数据");
                }
            });

            // The user is only changed locally up to here. VipTimeUpdater writes it back once the
            // server time arrives.
            Bmob.getServerTime(new VipTimeUpdater(this, user));

        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    App.showToast("请联系客服反馈");
                }
            });
        }
    }


}
