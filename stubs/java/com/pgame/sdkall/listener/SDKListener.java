/*
 * Stand-in for the QY ("pgame") channel SDK listener (com.pgame.sdkall), which no registry serves.
 * Only the members com.bravitor.account.BraviTorSDK calls; written from those callers.
 */
package com.pgame.sdkall.listener;

public interface SDKListener {
    /** 0 = success */
    void onInit(int code);

    /** code 0: obj is a CallbackInfo; otherwise obj describes the failure */
    void onLogin(Object obj, int code);

    void onLogout(int code);

    void onExit(int code);

    void onPay(int state);
}
