/*
 * Immutable holder for a channel login result: the channel user id, its token and the appid, set
 * once in the constructor and only read afterwards.
 */
package com.pelmetia.sdk.qudao;

/**
 * 渠道登录结果：渠道用户id、渠道token与appid（渠道适配层创建）
 */
public class LoginInfo {
    private final String uid;
    private final String token;
    private final String appid;

    public LoginInfo(String uid, String token, String appid) {
        this.uid = uid;
        this.token = token;
        this.appid = appid;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAppid() {
        return appid;
    }
}
