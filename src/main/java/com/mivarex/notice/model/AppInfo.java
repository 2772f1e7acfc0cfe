/*
 * A plain mutable holder for one installed app in a list: its label, package, icon, a checked flag
 * and a sort key.
 */
package com.mivarex.notice.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the app lists: an installed app and whether its notifications are watched.
 */
public class AppInfo {
    private String appName;
    private String pkgName;
    private Drawable icon;
    /**
     * check and num are separate fields, so setting one does not change the other; whoever toggles
     * the check also sets the sort key.
     */
    private boolean check;
    /**
     * Unchecked apps keep this default of 1, so with checked ones at 0 an ascending sort by num
     * puts the checked apps first.
     */
    private int num = 1;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** Sort key of the list: checked apps get 0 and come first. */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
