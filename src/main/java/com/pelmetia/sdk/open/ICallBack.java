/*
 * Each report pairs a message or data object with an integer code, except pay, which takes the
 * code first followed by any number of messages.
 */
package com.pelmetia.sdk.open;

/**
 * Describe: 渠道适配层向SDK回报结果的接口
 */
public interface ICallBack {
    void initSdk(String msg, int code);

    void login(Object data, int code);

    void logout(String msg, int code);

    void exit(String msg, int code);

    void switchAccount(Object data, int code);

    void pay(int code, String... msg);

    void submitRoleInfo(String msg, int code);

    void showFloatWindow(String msg, int code);

    /**
     * 界面（登录、支付方式、实名认证）的结果
     */
    interface Result {
        void success(Object msg);

        void failed(String msg, int flag);
    }
}
