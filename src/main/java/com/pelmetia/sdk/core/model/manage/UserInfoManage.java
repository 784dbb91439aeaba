/*
 * Keeps the signed-in user's uid and token in one lazily created shared instance; getters turn
 * null or empty values into "", and clear() drops the instance so the next getInstance() starts
 * from a new, empty SYUserInfo.
 */
package com.pelmetia.sdk.core.model.manage;

import android.text.TextUtils;

import com.pelmetia.sdk.core.model.SYUserInfo;

public class UserInfoManage {
    private static volatile UserInfoManage instance;

    private SYUserInfo userInfo;


    private UserInfoManage() {
        this.userInfo = new SYUserInfo();
    }

    public static UserInfoManage getInstance() {
        // Double-checked locking: the volatile field makes the unlocked first check safe, and the
        // locked second check stops racing threads from building two instances.
        if (instance == null) {
            synchronized (UserInfoManage.class) {
                if (instance == null) {
                    instance = new UserInfoManage();
                }
            }
        }
        return instance;
    }

    public String getUid() {
       return  userInfo != null && !TextUtils.isEmpty(userInfo.getUid()) ? userInfo.getUid() : "";
    }

    public void setUid(String uid) {
        if (userInfo != null) {
            userInfo.setUid(uid);
        }
    }

    public String getToken() {
        return userInfo != null && !TextUtils.isEmpty(userInfo.getToken()) ? userInfo.getToken() : "";
    }

    public void setToken(String token) {
        if (userInfo != null) {
            userInfo.setToken(token);
        }
    }

    /**
     * Callers still holding the old instance keep its uid and token.
     */
    public void clear() {
        instance = null;
    }
}
