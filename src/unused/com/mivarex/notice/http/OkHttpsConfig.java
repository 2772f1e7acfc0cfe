/*
 * Sets up request handling for a client whose builder arrives in a, by registering lambdas on it.
 * The lambdas set OkHttp pool and timeout settings and post each command to the main thread. They
 * also log requests and wrap their tags, attach a token, check responses and log exceptions, and
 * unbind at completion. The main-thread Handler made in the constructor is shared by the command
 * lambda and the Lifecycle wrapping. BoundWrapper replaces a request's tag while keeping the
 * original as owner; resolveContext and the completion lambda look through it. ensureToken uses
 * the stored expiry times to choose between the stored token, a refresh through ApiUrls.REFRESH,
 * or null.
 */
package com.mivarex.notice.http;

import common.Logger;
import common.ApiUrls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import c.b0_2;
import c.i0_2;
import c.k0_2;
import c.l0_2;
import c.y_2;

import com.mivarex.notice.App;
import com.mivarex.notice.model.Respon;
import com.mivarex.notice.model.UserBean;
import com.mivarex.notice.ui.activity.MineActivity;

import manager.ActivityTracker;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import utils.DateUtils;
import utils.UserPrefs;

import okhttp3.ConnectionPool;

public class OkHttpsConfig implements b0_2 {

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * built this config.
     */
    public Handler mainHandler;  // 主线程 Handler 对象
    public OkHttpsConfig() {
        // 切换结果回调线程
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // 基础全局配置
    @Override
    public void a(i0_2.a_2 builder) {

        builder.l("json");

        // The pool keeps up to 10 idle connections, each dropped after 5 idle minutes. Connect,
        // read and write each time out after 100 seconds.
        builder.r(clientBuilder -> {
            // 配置 OkHttpClient.Builder

            clientBuilder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
            clientBuilder.readTimeout(100, TimeUnit.SECONDS);//设置读取超时时间
            clientBuilder.writeTimeout(100, TimeUnit.SECONDS);//设置写的超时时间
            clientBuilder.connectTimeout(100, TimeUnit.SECONDS);//设置连接超时时间

        });

        // 结果回调切到主线程执行
        builder.w(command -> mainHandler.post(command));
        // 1) 监听生命周期，自动取消请求
        builder.e(chain -> {
            // Logs p() and then every key and value of the maps from n() and r(), skipping any of
            // the three that is null.
            l0_2<?> request = chain.a();
            if (request.p()!=null){
                Logger.info("xinxi",request.p().toString());
            }
            if (request.n()!=null){
                for (Map.Entry<String, String> stringStringEntry : request.n().entrySet()) {
                    Logger.info("xinxi",stringStringEntry.getKey() + "  " + stringStringEntry.getValue());
                }
            }
            if (request.r()!=null){
                for (Map.Entry<String, String> stringStringEntry : request.r().entrySet()) {
                    Logger.info("xinxi",stringStringEntry.getKey() + "  " + stringStringEntry.getValue());
                }
            }

            // The wrapping is posted to the main handler, so it runs later on the UI thread, after
            // chain.c() below has already been called.
            Object tag = request.o();
            if (tag instanceof Lifecycle) {
                // 绑定 Lifecycle 对象
                mainHandler.post(() -> request.f(new BoundWrapper(request, (Lifecycle) tag)));
            }
            chain.c();
        });
        // Runs whatever the tag's type, so the wrapper's owner is whatever o() returned at this
        // point, which may be null.
        builder.e(chain -> {
            l0_2<?> request = chain.a();
            Object tag = request.o();
            // 包装 Request ，目的是在 Request 的 tag 对象中也持有外层的 Request 对象
            request.f(new BoundWrapper(request, tag));
            chain.c();
        });


        // 2) 登录状态下为请求附加 token
        builder.g(chain -> {
            l0_2<?> request = chain.a();
            Context context = this.resolveContext(request);

            // Only whether a token is stored is logged, never its value.
            Logger.info("xinxi", "token " + (UserPrefs.INSTANCE.getToken() != null ? "***" : "null"));
            // Requests to LOGIN or LOGOUT, and every request while UserBean.isLogin() is false,
            // skip the token lookup and call chain.c() at once; q() is compared with equals, so it
            // must not be null here.
            if (!request.q().equals(ApiUrls.LOGIN) && !request.q().equals(ApiUrls.LOGOUT) && UserBean.isLogin()) {
                // chain.c() is called inside the callback in both outcomes, so this step waits for
                // ensureToken. ensureToken may answer at once or later from the refresh request's
                // callbacks.
                this.ensureToken(context, chain.b(), (token) -> {
                    if (token != null) {
                        Logger.info("xinxi", "token ***");
                        // With a null token nothing is passed to request.c. MineActivity is opened
                        // only when ActivityTracker counts at least one activity, and the request
                        // still continues.
                        request.c("token", token);
                    }else {
                        if(ActivityTracker.getInstance().getActivityCount() > 0){
                            App.instance.getCurrentActivity().startActivity(new Intent(ActivityTracker.getInstance().getCurrentActivity(), MineActivity.class));
                        }
                    }
                    chain.c();
                });
            } else {
                chain.c();
            }
        });

        // 3) 响应校验
        builder.p((req, resp) -> {
            try {
                // The body is taken from resp.b() twice: once converted to Respon for the code
                // check, once as toString() text for the log.
                k0_2.a_2 body = resp.b();
                body.a();
                Respon ress = body.c(Respon.class);
                body = resp.b();
                body.a();
                String resul = body.toString();
                Logger.info("xinxi", req.q());
                Logger.info("xinxi",  "" + resul);
                // LOGOUT responses are accepted without looking at the code.
                if (req.q().equals(ApiUrls.LOGOUT)) {
                    return true;
                }
                // These codes reset every stored user field to logged-out defaults (empty strings,
                // 0, false, "[]" for the two list fields), show the server message, open
                // MineActivity if some activity is tracked and return false; every other code
                // returns true.
                if (ress.getCode() == 1008 || ress.getCode() == 2001 || ress.getCode() == 2002 || ress.getCode() == 2003 || ress.getCode() == 2000) {
                    UserPrefs.INSTANCE.setToken("");
                    UserPrefs.INSTANCE.setOpenId("");
                    UserPrefs.INSTANCE.setRefreshToken("");
                    UserPrefs.INSTANCE.setUserName("通知呼吸灯");
                    UserPrefs.INSTANCE.setUserId("");
                    UserPrefs.INSTANCE.setAvatarUrl("");
                    UserPrefs.INSTANCE.setExpiresTime(0L);
                    UserPrefs.INSTANCE.setReExpiresTime(0L);
                    UserPrefs.INSTANCE.setVip1(false);
                    UserPrefs.INSTANCE.setIsVip(false);
                    UserPrefs.INSTANCE.setKey("");
                    UserPrefs.INSTANCE.setInviteCodes("[]");
                    UserPrefs.INSTANCE.setVipBean("[]");
                    UserPrefs.INSTANCE.setMineInviteCode("");
                    UserPrefs.INSTANCE.setNoticeInfo("");
                    UserPrefs.INSTANCE.setVipExpireDate(0);
                    UserPrefs.INSTANCE.setAndroidId("");
                    UserPrefs.INSTANCE.setIsInvite("");
                    App.instance.showToast(ress.getErrmsg());
                    if (ActivityTracker.getInstance().getActivityCount() > 0) {
                        App.instance.getCurrentActivity().startActivity(new Intent(ActivityTracker.getInstance().getCurrentActivity(), MineActivity.class));
                    }
                    return false;
                }

                // 根据接口文档自行验证状态码
                return true;
            } catch (Exception e) {
                Logger.info("xinxi",e.toString());
                return true;
            }
        });

        // 4) 异常监听
        builder.d((req, e) -> {
            // Logs q() with the message and returns true for every exception.
            Logger.info("xinxi",req.q() + "  " + e.getMessage());
            return true;
        });

        // 5) 请求结束：解除生命周期绑定
        builder.n((request, state) -> {
            // Unwrapping removes the wrapper's Lifecycle observer so a finished request is no
            // longer cancelled on stop; true is returned for every state.
            Object tag = request.o();
            if (tag instanceof BoundWrapper) {
                ((BoundWrapper) tag).unbind();
            }
            switch (state) {
                case TIMEOUT:
                    break;
                case NETWORK_ERROR:
                    break;
                case EXCEPTION:
                    break;
            }
            return true;
        });
    }


    /**
     * 配合 Lifecycle 使用，确保 Request 取消后自动解除对生命周期的监听
     */
    public static class BoundWrapper implements LifecycleObserver {

        public l0_2<?> request;    // 外层的 Request 对象
        public Lifecycle lifecycle;   // 生命周期对象
        public Object owner;          // 原来的 tag 对象

        /**
         * Only a LifecycleOwner owner is observed. For any other owner, including null, lifecycle
         * stays null, onStop never fires and unbind does nothing.
         */
        public BoundWrapper(l0_2<?> request, Object owner) {
            this.request = request;
            if (owner instanceof LifecycleOwner) {
                this.lifecycle = ((LifecycleOwner) owner).getLifecycle();
                this.lifecycle.addObserver(this);
            }
            this.owner = owner;
        }

        public void unbind() {
            // 移除当前监听
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        }

        /**
         * Fires on ON_STOP rather than ON_DESTROY, so a request is cancelled as soon as the
         * observed page stops. The observer stays registered until unbind runs.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            // 页面不在前台时直接取消请求
            request.cancel();
        }
    }

    /**
     * Unwraps one level of BoundWrapper. It then returns the owner if it is a Context, the
     * Fragment's activity if a Fragment (null when not attached), and null for anything else,
     * including a null tag.
     */
    public final Context resolveContext(l0_2<?> request) {
        Object tag = request.o();
        if (tag instanceof BoundWrapper) {
            // 解析出 Request tag 中间的原始 tag 对象
            tag = ((BoundWrapper) tag).owner;
        }
        if (tag instanceof Context) {
            return (Context) tag;
        } else if (tag instanceof Fragment) {
            return ((Fragment) tag).getActivity();
        }
        return null;
    }

    /**
     * Calls listener with null when the refresh token is missing or expires within the deadline.
     * It calls it with the stored token when that token outlives the deadline. Otherwise it calls
     * it with the outcome of a refresh request.
     */
    public final void ensureToken(Context context, i0_2 client, Consumer<String> listener) {
        String refreshToken= UserPrefs.INSTANCE.getRefreshToken();
        // Both expiries are checked against now plus 60 s: with now = 1 000 000 ms the deadline is
        // 1 060 000, so a reExpiresTime of 1 050 000 yields null. A live refresh token with a
        // token expiry inside that window, or no stored token, triggers a refresh.
        long deadline = System.currentTimeMillis() + 60*1000;
        long expiresTime = UserPrefs.INSTANCE.getReExpiresTime();
        if (expiresTime < deadline || refreshToken == null) {
            Logger.info("xinxi", "getReExpiresTime " + DateUtils.format(UserPrefs.INSTANCE.getExpiresTime(), "yyyy-MM-dd HH:mm:ss") + " "+deadline);
            listener.accept(null);
        } else {
            String token = UserPrefs.INSTANCE.getToken();
            Logger.info("xinxi", "getExpiresTime " + UserPrefs.INSTANCE.getReExpiresTime());
            long time = UserPrefs.INSTANCE.getExpiresTime();
            if (time <= deadline || token == null) {
                // The refresh request sends the stored refresh token under refreshToken. The
                // lambda given to l0 handles a response, and the one given to k0 reports null to
                // listener.
                l0_2<?> request = client.a(ApiUrls.REFRESH);
                request.J();
                request.a("refreshToken", refreshToken);
                y_2<?> task = (y_2<?>) request;
                task.l0(response -> {
                    // On a false response.c() the stored session is left unchanged.
                    if (!response.c()) {
                        listener.accept(null);
                        return;
                    }
                    // 解析出结果，并回调给外层
                    k0_2.a_2 body = response.b();
                    body.a();
                    UserBean result = body.c(UserBean.class);
                    // Stored fields change only on code 200; the listener still receives
                    // getData().getToken() for any other code, or null when there is no data.
                    if (result.getCode() == 200) {
                        UserPrefs.INSTANCE.setToken(result.getData().getToken());
                        UserPrefs.INSTANCE.setOpenId(result.getData().getOpenId());
                        UserPrefs.INSTANCE.setRefreshToken(result.getData().getRefreshToken());
                        UserPrefs.INSTANCE.setUserName(result.getData().getUserName());
                        UserPrefs.INSTANCE.setUserId(result.getData().getUserId());
                        UserPrefs.INSTANCE.setAvatarUrl(result.getData().getAvatarUrl());
                        UserPrefs.INSTANCE.setExpiresTime(result.getData().getExpiresTime());
                        UserPrefs.INSTANCE.setReExpiresTime(result.getData().getReExpiresTime());
                        UserPrefs.INSTANCE.setVip1(result.getData().getVip1());
                        UserPrefs.INSTANCE.setIsVip(result.getData().getIsVip());
                        UserPrefs.INSTANCE.setKey(result.getData().getKey());
                        UserPrefs.INSTANCE.setInviteCodes(result.getData().getInviteCodes());
                        UserPrefs.INSTANCE.setVipBean(result.getData().getVipBean());
                        UserPrefs.INSTANCE.setMineInviteCode(result.getData().getMineInviteCode());
                        UserPrefs.INSTANCE.setNoticeInfo(result.getData().getNoticeInfo());
                        UserPrefs.INSTANCE.setVipExpireDate(result.getData().getVipExpireDate());
                        UserPrefs.INSTANCE.setAndroidId(result.getData().getAndroidId());
                        UserPrefs.INSTANCE.setIsInvite(result.getData().getIsInvite());
                    }
                    listener.accept(result.getData() != null ? result.getData().getToken() : null);
                });
                task.k0(error -> listener.accept(null));
                task.i0();
            } else {
                Logger.info("xinxi", "getExpiresTime >>>>>");
                // The stored token outlives the deadline, so it is passed on without any network
                // call.
                listener.accept(token);
            }
        }

    }
}
