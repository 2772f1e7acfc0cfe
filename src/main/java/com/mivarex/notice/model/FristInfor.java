/*
 * A Bmob cloud row whose fields are only read here, except querykey, which can be set.
 */
package com.mivarex.notice.model;

import cn.bmob.v3.BmobObject;

/**
 * A price entry kept in the cloud: one VIP offer (title, price in fen, duration) per channel,
 * found by its querykey.
 */
public class FristInfor extends BmobObject {
    private int id;
    private String title1;
    private int requestCount;
    private long time;
    private String channel;
    /**
     * The only settable field, so an instance can carry the key of the offer to look up.
     */
    private String querykey;

    public int getId() {
        return id;
    }

    public String getTitle1() {
        return title1;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public long getTime() {
        return time;
    }

    public String getChannel() {
        return channel;
    }

    public String getQuerykey() {
        return querykey;
    }

    public void setQuerykey(String querykey) {
        this.querykey = querykey;
    }
}
