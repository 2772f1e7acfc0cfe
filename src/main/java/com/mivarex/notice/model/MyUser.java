/*
 * The Bmob user row for this app: BmobUser plus profile fields, the VIP, vip1 and invite flags and
 * the vipdate expiry. The flags are boxed Booleans that start false. Their getters read a null
 * value as false, so callers always get a plain true or false.
 */
package com.mivarex.notice.model;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;

/**
 * The signed-in user: WeChat profile and VIP state. VIP is lifelong; vip1 holds while vipdate
 * lies ahead of the server time.
 */
public class MyUser extends BmobUser {
    private String nickname;
    private String imageurl;
    private String openid;
    /**
     * Boxed so the field can hold null; isVIP unboxes it only after the null check, which keeps it
     * from throwing.
     */
    private Boolean VIP = false;
    private Boolean vip1 = false;
    /**
     * May be null; the account screen formats it whenever isVip1 is true, so it has to be set
     * whenever vip1 is.
     */
    private BmobDate vipdate;
    private Boolean invite = false;
    private String androidid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public boolean isVIP() {
        return VIP != null && VIP;
    }

    /**
     * The setters take a primitive boolean, so they can never store null.
     */
    public void setVIP(boolean VIP) {
        this.VIP = VIP;
    }

    public boolean isVip1() {
        return vip1 != null && vip1;
    }

    public void setVip1(boolean vip1) {
        this.vip1 = vip1;
    }

    public BmobDate getVipdate() {
        return vipdate;
    }

    public void setVipdate(BmobDate vipdate) {
        this.vipdate = vipdate;
    }

    /** True once this user has entered a friend's invite code. */
    public boolean isInvite() {
        return invite != null && invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /** The device the invite code was entered on: one invite per device. */
    public String getAndroidid() {
        return androidid;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }
}
