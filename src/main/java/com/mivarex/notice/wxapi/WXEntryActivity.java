/*
 * Completes a WeChat sign-in for the app. The WeChat SDK delivers the launch intent to onResp,
 * which passes the authorization code to fetchAccessToken. The token response becomes Bmob
 * third-party auth data for loginWithWeixin, and that login's result supplies the openid and
 * access token for requestUserInfo. The last step stores the nickname and avatar URL, asks
 * MineActivity's shared instance to sync the user, and closes the screen. Every step runs in an
 * asynchronous callback, so the chain moves on only from each success branch, and most failures
 * end in loginFailed.
 */
package com.mivarex.notice.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;

import com.mivarex.notice.App;
import com.mivarex.notice.R;
import com.mivarex.notice.ui.activity.MineActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.info.AppSettings;
import app.info.WxConfig;

import org.json.JSONException;
import org.json.JSONObject;

import v2.HttpCallback;
import v2.HttpClient;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created and registered in onCreate; onNewIntent relies on it already being set.
     */
    public IWXAPI api;

    /**
     * Exchanges the one-time authorization code for an access token at WeChat's OAuth endpoint;
     * the code is appended as received, without URL encoding.
     */
    public final void fetchAccessToken(String code) {
        String url;
        url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + WxConfig.APP_ID + "&" +
                "secret=YOUR_WECHAT_APP_SECRET&" +
                "code=" + code + "&" +
                "grant_type=authorization_code";
        HttpClient.get(url, new HttpCallback() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                loginFailed();
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                try {
                    // The callback hands back an Object, and String.valueOf turns it into the JSON
                    // text; any missing key below throws JSONException and ends in loginFailed.
                    JSONObject json = new JSONObject(String.valueOf(obj));
                    String openid = json.getString("openid").trim();
                    String accessToken = json.getString("access_token").trim();
                    // expires_in is read as a string because the Bmob auth record takes it in that
                    // form.
                    String expiresIn = json.getString("expires_in");
                    // The platform label weixin is the key that loginWithWeixin later reads back
                    // from the returned auth data.
                    BmobUser.BmobThirdUserAuth authInfo = new BmobUser.BmobThirdUserAuth("weixin", accessToken, expiresIn, openid);
                    loginWithWeixin(authInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginFailed();
                }
            }
        });
    }

    /**
     * Fetches the profile for the openid. On success the activity finishes, while a network error
     * only runs the superclass handler and leaves the screen open.
     */
    public final void requestUserInfo(String accessToken, String openid) {
        StringBuilder urlStringBuilder = new StringBuilder("https://api.weixin.qq.com/sns/userinfo?");
        String url = urlStringBuilder.append("access_token=").append(accessToken).append("&openid=").append(openid).toString();
        HttpClient.get(url, new HttpCallback() {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                try {
                    JSONObject json = new JSONObject(String.valueOf(obj));
                    String name = json.getString("nickname");
                    // sex is read as a plain Object and parsed from its string form, so the parse
                    // works whether the JSON holds it as a number or as text.
                    int gender = Integer.parseInt(json.get("sex").toString());
                    String avatarPath = json.getString("headimgurl");
                    AppSettings.setNickname(name);
                    AppSettings.setAvatarUrl(avatarPath);
                    // The nickname and avatar are stored before this call, so the sync that
                    // follows can read them.
                    MineActivity.Companion.getInstance().syncUserAndLogin();
                    WXEntryActivity.this.finish();
                } catch (Exception e) {
                    // Any parse or sync failure resets the stored openid to an empty string,
                    // undoing what loginWithWeixin saved.
                    AppSettings.setOpenId("");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static wrapper so the Bmob listener can reach requestUserInfo through an explicit activity
     * reference.
     */
    public static void fetchUserInfo(WXEntryActivity activity, String accessToken, String openid) {
        activity.requestUserInfo(accessToken, openid);
    }

    /**
     * Logs in to Bmob with the WeChat auth data. The returned JSON nests the credentials under the
     * weixin key, and the openid is saved before the profile request starts.
     */
    public void loginWithWeixin(BmobUser.BmobThirdUserAuth authInfo) {
        BmobUser.loginWithAuthData(authInfo, new LogInListener<JSONObject>() {
            @Override
            public void done(JSONObject userAuth, BmobException e) {
                if (e == null) {
                    try {
                        String openid = userAuth.getJSONObject("weixin").getString("openid").trim();
                        String accessToken = userAuth.getJSONObject("weixin").getString("access_token").trim();
                        AppSettings.setOpenId(openid);
                        fetchUserInfo(WXEntryActivity.this, accessToken, openid);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        loginFailed();
                    }
                } else {
                    loginFailed();
                }
            }
        });
    }

    /** Tells the user the WeChat login failed and closes this screen. */
    private void loginFailed() {
        App.showToast("登录失败");
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxentry);
        // The false argument turns off the SDK's signature check, and registering with the same
        // APP_ID comes before handleIntent so that results can be dispatched.
        api = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, false);
        api.registerApp(WxConfig.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replacing the stored intent keeps getIntent current when WeChat delivers a later result
        // to this same activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        //回调，登录成功时用返回的code去获取access_token
        int type = resp.getType();
        // Any nonzero errCode closes the screen without a message, for both share and auth
        // results.
        if (resp.errCode != 0) {
            finish();
            return;
        }
        // Share results need no further work; only an auth result carries a code that continues
        // the login chain.
        if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish();
        } else if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = ((SendAuth.Resp) resp);
            fetchAccessToken(authResp.code);
        }
    }

}
