/*
 * A response envelope with code, errmsg, server_time and total, like the other model types, but
 * here data is a plain string rather than a nested object, so any structure inside it is left for
 * the caller to parse.
 */
package com.mivarex.notice.model;

public class Version {

    public int code;
    public String data;
    public String errmsg;
    public int server_time;
    public int total;

    public int getCode() {
        return code;
    }

    public String getData() {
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

    public void setData(String data) {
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
}
