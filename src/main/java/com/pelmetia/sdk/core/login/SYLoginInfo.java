/*
 * Plain mutable holder for a remembered login name and password digest; the setters store values
 * as given, including null.
 */
package com.pelmetia.sdk.core.login;

/**
 * 记住的登录账号与密码摘要（SHA-256，即登录提交的fromPassword）
 */
public class SYLoginInfo {
    private String loginName;
    private String loginPwd;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }
}
