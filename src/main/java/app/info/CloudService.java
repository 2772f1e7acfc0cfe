/*
 * Wraps the Bmob backend calls the app needs: request counts, shared and personal configs, key
 * records, users, config and user saves, update checks and payment start. Most methods run one
 * query and report through an HttpCallback, turning Bmob errors into Exceptions. uploadConfig
 * chains queryMyConfigs into either a save or updateConfigInfo. pay signs an order and hands it to
 * PayRunnable, whose follow-up VipTimeUpdater comes back here through getInstance to save the
 * user.
 */
package app.info;

import android.app.Activity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.update.AppVersion;

import com.mivarex.notice.App;
import com.mivarex.notice.model.FristInfor;
import com.mivarex.notice.model.MyUser;
import com.mivarex.notice.util.ConfigInfo;
import com.umeng.analytics.AnalyticsConfig;

import app.permission.dialog.UpdateNotifier;
import h3.ActivityDialog;
import v2.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CloudService {

    /**
     * Every constructor call sets this field, so getInstance returns the most recently built
     * instance.
     */
    public static CloudService instance;
    public CloudService(){
        instance = this;
    }

    /**
     * Synchronized so concurrent first calls create at most one instance here. Instances made
     * directly with new still replace it.
     */
    public static synchronized CloudService getInstance() {
        if (instance == null) instance = new CloudService();
        return instance;
    }

    public void queryRequestCount(String objectId, final HttpCallback callback) {
        // The timer reports a timeout failure after 10000 ms. done cancels it, so it only fires
        // when no reply arrives within that window.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callback.fail(new Exception("超时"));
            }
        }, 10000);
        final BmobQuery<FristInfor> query = new BmobQuery<>();
        query.getObject(objectId, new QueryListener<FristInfor>() {
            @Override
            public void done(final FristInfor person, BmobException e) {
                timer.cancel();
                if (e == null) {
                    // The request count is reported only for records whose channel is "all" or
                    // equals this build's analytics channel. Any other channel is reported as a
                    // success with 0.
                    if (person.getChannel().equals("all") || person.getChannel().equals(AnalyticsConfig.getChannel(App.instance()))) {
                        callback.success(person.getRequestCount());
                    } else {
                        callback.success(0);
                    }
                } else {
                    //发送异常
                    callback.fail(e);
                }
            }
        });

    }

    public void queryShareConfigs(String model, final HttpCallback callback) {
        BmobQuery<ConfigInfo> query = new BmobQuery<>();

        query.addWhereEqualTo("model", model);
        query.addWhereEqualTo("isShare", true);
        query.setLimit(10);
        query.findObjects(new FindListener<ConfigInfo>() {
            @Override
            public void done(List<ConfigInfo> list, BmobException e) {
                if (e == null) {
                    // An empty result counts as a failure, so success always carries between one
                    // and 10 configs.
                    if (list.size() > 0) {
                        callback.success(list);
                    } else {
                        callback.fail(new Exception("没有共享配置"));
                    }
                } else {
                    callback.fail(e);
                }
            }
        });
    }


    public void queryKeyInfos(final HttpCallback callback) {
        BmobQuery<FristInfor> eq1 = new BmobQuery<FristInfor>();
        // Matches records whose querykey field is the literal "key", up to 500 of them. Failures
        // pass on only the Bmob message.
        eq1.addWhereEqualTo("querykey", "key");
        eq1.setLimit(500);

        //执行查询方法
        eq1.findObjects(new FindListener<FristInfor>() {
            @Override
            public void done(List<FristInfor> object, BmobException e) {
                if (e == null) {
                    callback.success(object);
                } else {
                    String message = "失败：" + e.getMessage() + "," + e.getErrorCode();
                    callback.fail(new Exception(e.getMessage() + ""));
                }
            }
        });

    }


    /**
     * 获取用户信息
     */
    public void fetchCurrentUser(final HttpCallback callback) {
        // When nobody is logged in, only a toast is shown and the callback is never called, so
        // callers must not wait on it.
        if (BmobUser.isLogin()) {
            BmobUser.fetchUserInfo(new FetchUserInfoListener<MyUser>() {
                @Override
                public void done(MyUser myUser, BmobException e) {
                    if (e == null) {
                        callback.success(myUser);
                    } else {
                        // Bmob error code 101 is reported with the invite-code message. Other
                        // errors keep the Bmob message.
                        if (e.getErrorCode() == 101) {
                            callback.fail(new Exception("请输入正确的邀请码"));
                        } else {
                            callback.fail(new Exception(e.getMessage() + ""));
                        }
                    }
                }
            });
        } else {
            App.showToast("请先登录");
        }
    }

    public void fetchUserById(final HttpCallback callback, String uid) {
        BmobQuery<MyUser> query = new BmobQuery<MyUser>();
        query.getObject(uid, new QueryListener<MyUser>() {
            @Override
            public void done(MyUser myUser, BmobException e) {
                if (e == null) {
                    callback.success(myUser);
                } else {
                    // Uses the same error mapping as fetchCurrentUser, so an unknown id also reads
                    // as a wrong invite code.
                    if (e.getErrorCode() == 101) {
                        callback.fail(new Exception("请输入正确的邀请码"));
                    } else {
                        callback.fail(new Exception(e.getMessage() + ""));
                    }
                }
            }
        });
    }

    public void checkInvited(final HttpCallback callback, String aid) {
        BmobQuery<MyUser> query = new BmobQuery<MyUser>();
        query.addWhereEqualTo("androidid", aid);
        query.setLimit(500);

        //执行查询方法
        query.findObjects(new FindListener<MyUser>() {
            @Override
            public void done(List<MyUser> object, BmobException e) {
                if (e == null) {
                    // Any user row for this device that is already flagged as invited fails the
                    // check. Success carries the matching rows, which may be an empty list.
                    for (int i = 0; i < object.size(); i++) {
                        if (object.get(i).isInvite()) {
                            callback.fail(new Exception("同一设备只能邀请一次哦"));
                            return;
                        }
                    }
                    callback.success(object);
                } else {
                    callback.fail(new Exception(e.getMessage() + ""));
                }
            }
        });
    }

    public final void queryMyConfigs(final HttpCallback callback) {
        // Does nothing when logged out and leaves the callback uncalled.
        if (BmobUser.isLogin()) {
            MyUser user = BmobUser.getCurrentUser(MyUser.class);
            BmobQuery<ConfigInfo> query = new BmobQuery<>();
            query.addWhereEqualTo("author", user);
            // Sorts newest update first, so list.get(0) in uploadConfig is this user's most
            // recently updated config.
            query.order("-updatedAt");
            query.include("author");
            query.findObjects(new FindListener<ConfigInfo>() {
                @Override
                public void done(List<ConfigInfo> list, BmobException e) {
                    if (e == null) {
                        // A null list is replaced by an empty one, so success always receives a
                        // list that uploadConfig can call size on.
                        if (list == null) {
                            list = new ArrayList<ConfigInfo>();

                        }
                        callback.success(list);

                    } else {
                        callback.fail(e);
                    }
                }
            });

        }
    }

    public void uploadConfig(final ConfigInfo config) {
        if (BmobUser.isLogin()) {
            queryMyConfigs(new HttpCallback() {
                @Override
                public void onError(Exception e) {
                    super.onError(e);
                }

                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    List<ConfigInfo> list = (List<ConfigInfo>) o;
                    // With no existing config, a new record is saved. Otherwise the new data takes
                    // the first config's objectId, so it overwrites that record instead of adding
                    // another. Failures surface only as toasts.
                    if (list.size() <= 0) {
                        config.save(new SaveListener<String>() {
                            @Override
                            public void done(String id, BmobException e) {
                                if (e != null) {
                                    App.showToast("配置上传失败：" + e.getMessage());
                                }
                            }
                        });
                    } else {
                        config.setObjectId(list.get(0).getObjectId());
                        updateConfigInfo(config);
                    }
                }
            });
        }
    }


    public void updateUserInfo(MyUser newUser, final HttpCallback callback) {
        newUser.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    // Success carries an empty string, not the updated user.
                    callback.success("");
                } else {
                    callback.fail(new Exception(e.getMessage() + ""));

                    String message = "setUserInfo更新失败：" + e.getMessage() + "," + e.getErrorCode();
                }
            }
        });
    }


    public static String privateKey = "YOUR_RSA_PRIVATE_KEY";
    public static String appId = "YOUR_ALIPAY_APP_ID";

    /**
     * 支付
     */
    public void pay(Activity activity, boolean myback, int way, long vipDuration) {
        // When myback is set, an ActivityDialog for the chosen way is shown instead of starting
        // the Alipay flow.
        if (myback) {
            ActivityDialog ad = new ActivityDialog(activity, way);
            ad.show();
        } else {
            boolean rsa2 = false;
            // rsa2 is true for any non-empty private key. The same flag is passed both when
            // building the params and when signing them.
            if (privateKey.length() > 0) {
                rsa2 = true;
            }
            Map<String, String> params = PayParams.buildParams(appId, rsa2, way);
            String orderParam = PayParams.toQueryString(params);

            // 对订单做RSA 签名
            String sign = PayParams.sign(params, privateKey, rsa2);

            final String orderInfo = orderParam + "&" + sign;


            PayRunnable payRunnable = new PayRunnable(this, activity, orderInfo, vipDuration);
            // PayRunnable blocks on the Alipay call, so it runs on a new thread rather than the
            // caller's.
            new Thread(payRunnable).start();
        }


    }

    public final void updateConfigInfo(final ConfigInfo config) {
        config.update(new UpdateListener() {

            @Override
            public void done(BmobException e) {
                if (e != null) {
                    App.showToast("配置更新失败：" + e.getMessage());
                }
            }
        });
    }

    public static void updateConfig(CloudService cloudService, ConfigInfo config) {
        cloudService.updateConfigInfo(config);
    }

    /**
     * check selects the mode. With 2 it is a manual check that toasts when already up to date or
     * on failure. With 1 the ignore count comes from the force flag. Any other value is passed on
     * unchanged as the ignore count.
     */
    public void checkUpdate(final Activity act, final int check) {
        BmobQuery<AppVersion> eq1 = new BmobQuery<AppVersion>();
        eq1.addWhereEqualTo("platform", "Android");
        eq1.setLimit(500);
        eq1.findObjects(new FindListener<AppVersion>() {
            @Override
            public void done(List<AppVersion> object, BmobException e) {
                if (e == null) {
                    for (AppVersion a : object) {
                        // The "appurl" row only supplies the download URL. Because the loop
                        // returns at the first newer version, any appurl row after it is never
                        // read.
                        if (a.getChannel().equals("appurl")) {
                            AppSettings.setDownloadUrl(a.getAndroid_url());
                        }
                        if (a.getChannel().equals(AnalyticsConfig.getChannel(App.instance())) || a.getChannel().equals("allupdate")) {
                            // Only rows for this build's analytics channel or "allupdate" are
                            // compared, by integer version against the installed version code.
                            if (a.getVersion_i() > TimeRangeUtil.getVersionCode()) {
                                //发现新版本
                                String q = "最新版本：" + a.getVersion() + "\n" +
                                        "最新版本大小：" + TimeRangeUtil.formatFileSize(Long.parseLong(a.getTarget_size())) + "\n\n" +
                                        "更新内容" + "\n" + a.getUpdate_log();
                                AppSettings.setUpdateAvailable(true);
                                // The activity's current notifier is dismissed before the new one
                                // is shown.
                                UpdateNotifier.from(act).dismiss();
                                int ignoreCount = 2;
                                // Examples: check 1 with a forced version gives 1; check 1
                                // otherwise keeps 2; check 0 passes 0.
                                ignoreCount = check == 1 ? (a.getIsforce() ? 1 : ignoreCount) : check;
                                UpdateNotifier.from(act).show(ignoreCount, q, a.getAndroid_url());

                                return;
                            }
                        }
                    }

                    if (check == 2) {
                        App.showToast("已是最新版");
                    }

                    // Reached only when no newer version was found, so the update flag is cleared.
                    AppSettings.setUpdateAvailable(false);

                } else {
                    if (check == 2) {
                        // A failed manual check leaves the update flag set to true.
                        AppSettings.setUpdateAvailable(true);
                        App.showToast("检查更新失败：" + e.getMessage());
                    }
                    String message = "失败：" + e.getMessage() + ", " + " " + e.toString();
                }
            }
        });
    }
}
