/*
 * Receives the WeChat Pay result and, on success, extends the current user's VIP membership.
 * onResp first captures the purchased duration from AppSettings, then fetches Bmob server time so
 * the new expiry does not depend on the device clock. The expiry is computed on the CurrentUser
 * object and saved through CloudService, and that call's callback shows the outcome and closes the
 * screen. Every failure path also shows a toast and finishes.
 */
package com.mivarex.notice.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.mivarex.notice.App;
import com.mivarex.notice.R;
import com.mivarex.notice.model.MyUser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import app.info.AppSettings;
import app.info.CloudService;
import app.info.WxConfig;

import java.util.Date;

import v2.CurrentUser;
import v2.HttpCallback;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    public IWXAPI api;
    /**
     * Set at the start of each onResp and multiplied by 1000 below, so it is handled as seconds; a
     * negative value also decides whether the VIP flag is set.
     */
    public long previousVipTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_entry_layout);

        // Unlike the login screen, this uses the two-argument factory and does not call
        // registerApp.
        api = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        previousVipTime = AppSettings.getVipDuration();
        String message = "onPayFinish, errCode = " + resp.errCode;
        // Only ERR_OK goes on to update the membership; any other code shows a toast and finishes.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            MobclickAgent.onEvent(this, "paysuccess", AnalyticsConfig.getChannel(this));
            // Server time arrives in seconds, so every use below multiplies it by 1000 to match
            // Java millisecond timestamps.
            Bmob.getServerTime(new QueryListener<Long>() {
                @Override
                public void done(final Long timestamp, BmobException e) {
                    if (e == null) {
                        final MyUser user = CurrentUser.getUser();
                        if(previousVipTime < 0) {
                            user.setVIP(true);
                        }
                        // vip1 is set on every successful payment, while VIP is set only when
                        // previousVipTime is negative.
                        user.setVip1(true);

                        if (user.getVipdate() != null) {
                            long curTimeStamp = timestamp*1000L;
                            long payTimeStamp = BmobDate.getTimeStamp(user.getVipdate().getDate());
                            // Example: a server time of 1,000 s is 1,000,000 ms. With a stored
                            // expiry of 500,000 ms and a duration of 86,400 s, the membership has
                            // lapsed, so the new expiry counts from now: 1,000,000 + 86,400,000 =
                            // 87,400,000 ms.
                            if (curTimeStamp > payTimeStamp) {
                                //当前时间已经超过过去的到期时间，以当前时间计
                                user.setVipdate(new BmobDate(new Date(timestamp*1000L+previousVipTime*1000L)));
                            } else {
                                //当前时间处于过去到期时间，自动将时间累积上
                                final long timestamplong = BmobDate.getTimeStamp(user.getVipdate().getDate());
                                // The membership is still active, so the duration is added to the
                                // old expiry. An expiry of 2,000,000 ms plus 86,400 s becomes
                                // 88,400,000 ms, and no paid time is lost.
                                user.setVipdate(new BmobDate(new Date(timestamplong+previousVipTime*1000L)));
                                final String curTime21 = user.getVipdate().getDate()+"   ffjk "+timestamp*1000L;
                            }
                        } else {
                            //第一次开通会员
                            user.setVipdate(new BmobDate(new Date(timestamp*1000L+previousVipTime*1000L)));
                        }
                        App.showToast("支付成功，正常处理数据");
                        // The changed user exists only locally until this call saves it, and the
                        // screen closes only after the save reports back.
                        CloudService.getInstance().updateUserInfo(user, new HttpCallback() {
                            @Override
                            public void onError(Exception e) {
                                super.onError(e);
                                App.showToast("请联系客服反馈");
                                WXPayEntryActivity.this.finish();
                            }

                            @Override
                            public void onSuccess(Object obj) {
                                super.onSuccess(obj);
                                App.showToast("成功开通vip");
                                WXPayEntryActivity.this.finish();
                            }
                        });
                    } else {
                        App.showToast("请联系客服反馈");
                        finish();
                    }
                }
            });
        } else {
            App.showToast("遇到支付问题，请联系客服！");
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
