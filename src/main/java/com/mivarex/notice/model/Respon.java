/*
 * Minimal reply envelope holding just a status code and an error message, with public fields
 * mirrored by plain accessors.
 */
package com.mivarex.notice.model;

public class Respon {

    public int code;
    public String errmsg;

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
