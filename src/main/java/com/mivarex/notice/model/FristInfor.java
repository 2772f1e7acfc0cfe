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
    private String querykey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getQuerykey() {
        return querykey;
    }

    public void setQuerykey(String querykey) {
        this.querykey = querykey;
    }
}
