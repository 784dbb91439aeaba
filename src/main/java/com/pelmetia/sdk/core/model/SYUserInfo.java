/*
 * Mutable pair of uid and token. The no-argument constructor leaves both null for later setters,
 * and the two-argument one fills them at once.
 */
package com.pelmetia.sdk.core.model;

/**
 * 用户信息
 */
public class SYUserInfo {
    private String uid;
    private String token;

    public SYUserInfo() {
    }

    public SYUserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
