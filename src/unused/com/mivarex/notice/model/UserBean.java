/*
 * Models a user-account reply and offers static helpers over the saved login state. The instance
 * side is an envelope plus a DataBean of tokens, expiry times, profile and membership fields, and
 * its flag getters turn text into booleans. The static helpers never read a UserBean instance;
 * they read UserPrefs.prefs directly. They parse JSON string lists with Gson and format the expiry
 * date. logOut sends a logout request when a token exists, then resets each saved field it names
 * to an empty or default value.
 */
package com.mivarex.notice.model;

import api.ApiUrls;

import android.text.TextUtils;

import net.TaskRunner;
import net.RequestTask;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import util.UserPrefs;
import util.DateUtils;

import reflect.TypeToken;

public class UserBean {

    public int code;
    public DataBean data;
    public String errmsg;
    public int server_time;
    public int total;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getServer_time() {
        return server_time;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setServer_time(int server_time) {
        this.server_time = server_time;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class DataBean {

        public String androidId;
        public String authData;
        public String avatarUrl;
        public long expiresTime;
        public String inviteCodes;
        /**
         * isVip, vip1 and vipBean start as empty strings, so getIsVip and getVip1 can call equals
         * on them when a reply leaves them out. A null stored through a setter would still make
         * those getters throw NullPointerException.
         */
        public String isVip = "";
        public String key;
        public String loginType;
        public String mineInviteCode;
        public String noticeInfo;
        public String openId;
        public long reExpiresTime;
        public String refreshToken;
        public String token;
        public String userId;
        /**
         * logOut writes this same default name back to the prefs, so a fresh bean and a logged-out
         * state show the same name.
         */
        public String userName = "通知呼吸灯";
        public String isInvite;
        public String vip1 = "";
        public String vipBean = "";
        public long vipExpireDate;

        public String getAndroidId() {
            return androidId;
        }

        public String getAuthData() {
            return authData;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public long getExpiresTime() {
            return expiresTime;
        }

        public String getInviteCodes() {
            return inviteCodes;
        }

        public String getIsInvite() {
            return isInvite;
        }

        /**
         * Accepts exactly "Y" or "true" in any letter case; "y", "1" and "" all give false.
         */
        public boolean getIsVip() {
            return isVip.equals("Y") || isVip.equalsIgnoreCase("true");
        }

        public String getKey() {
            return key;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getMineInviteCode() {
            return mineInviteCode;
        }

        public String getNoticeInfo() {
            return noticeInfo;
        }

        public String getOpenId() {
            return openId;
        }

        public long getReExpiresTime() {
            return reExpiresTime;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        /**
         * Same rule as getIsVip, applied to vip1.
         */
        public boolean getVip1() {
            return vip1.equals("Y") || vip1.equalsIgnoreCase("true");
        }

        public String getVipBean() {
            return vipBean;
        }

        public long getVipExpireDate() {
            return vipExpireDate;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAuthData(String authData) {
            this.authData = authData;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setExpiresTime(long expiresTime) {
            this.expiresTime = expiresTime;
        }

        public void setInviteCodes(String inviteCodes) {
            this.inviteCodes = inviteCodes;
        }

        public void setIsInvite(String isInvite) {
            this.isInvite = isInvite;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setMineInviteCode(String mineInviteCode) {
            this.mineInviteCode = mineInviteCode;
        }

        public void setNoticeInfo(String noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setReExpiresTime(long reExpiresTime) {
            this.reExpiresTime = reExpiresTime;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVip1(String vip1) {
            this.vip1 = vip1;
        }

        public void setVipBean(String vipBean) {
            this.vipBean = vipBean;
        }

        public void setVipExpireDate(long vipExpireDate) {
            this.vipExpireDate = vipExpireDate;
        }
    }

    /**
     * Parses the saved invite-code text as a JSON array of strings, so ["a","b"] gives [a, b]. Any
     * exception is swallowed and the pre-built empty list is returned, so malformed text yields
     * []. Null text makes Gson return null instead.
     */
    public static List<String> getInviteCodes() {
        List<String> stringList = new ArrayList<>();
        try {

            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            stringList = new Gson().fromJson(UserPrefs.prefs.getInviteCodes(), type);
        } catch (Exception ex) {

        }
        return stringList;
    }

    /**
     * Same parsing as getInviteCodes, applied to the saved vipBean text. logOut resets that text
     * to "[]", so after logout this yields an empty list.
     */
    public static List<String> getVipbean() {
        List<String> stringList = new ArrayList<>();
        try {

            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            stringList = new Gson().fromJson(UserPrefs.prefs.getVipBean(), type);
        } catch (Exception ex) {

        }
        return stringList;
    }

    public static String imageurl() {
        return UserPrefs.prefs.getImageUrl();
    }

    public static boolean isVIP() {
        return UserPrefs.prefs.isVip();
    }

    public static boolean isVip1() {
        return UserPrefs.prefs.isVip1();
    }

    /**
     * True only for exactly "Y" or "true". Unlike the DataBean flag getters, this check is
     * case-sensitive, so "TRUE" gives false.
     */
    public static boolean isInvite() {
        return UserPrefs.prefs.getIsInvite().equals("Y") || UserPrefs.prefs.getIsInvite().equals("true");
    }

    /**
     * Login state comes only from a non-empty saved token; TextUtils.isEmpty treats null and ""
     * alike.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(UserPrefs.prefs.getToken());
    }

    public static String userId() {
        return UserPrefs.prefs.getUserId();
    }

    /**
     * Formats the stored expiry value with the given pattern; after logOut that value is 0.
     */
    public static String vipdate() {
        return DateUtils.formatDate(UserPrefs.prefs.getVipExpireDate(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String openid() {
        return UserPrefs.prefs.getOpenId();
    }

    public static void logOut() {
        // The logout request is sent only while a token is still saved, which is why it runs
        // before the token is cleared below. Reversing the order would skip the request.
        if (isLogin()) {
            // Tell the server about the logout; the result is ignored
            RequestTask res = TaskRunner.request(ApiUrls.LOGOUT);
            res.setCallback(response -> {});
            res.execute();
        }
        // Local state is cleared whether or not the request runs or succeeds, because the callback
        // is empty and the clearing does not wait for it. The list fields get "[]" so that
        // getInviteCodes and getVipbean can still parse them.
        UserPrefs.prefs.setToken("");
        UserPrefs.prefs.setRefreshToken("");
        UserPrefs.prefs.setOpenId("");
        UserPrefs.prefs.setUserName("通知呼吸灯");
        UserPrefs.prefs.setAvatarUrl("");
        UserPrefs.prefs.setMineInviteCode("");
        UserPrefs.prefs.setExpiresTime(0);
        UserPrefs.prefs.setReExpiresTime(0);
        UserPrefs.prefs.setVip1(false);
        UserPrefs.prefs.setVip(false);
        UserPrefs.prefs.setUserId("");
        UserPrefs.prefs.setInviteCodes("[]");
        UserPrefs.prefs.setVipBean("[]");
        UserPrefs.prefs.setLoginType("");
        UserPrefs.prefs.setKey("");
        UserPrefs.prefs.setVipExpireDate(0);
        UserPrefs.prefs.setNoticeInfo("");
        UserPrefs.prefs.setIsInvite("");
    }

}
