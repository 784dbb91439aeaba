/*
 * Lets the game learn how each SDK operation ended. Every operation has a success and a failure
 * callback, and failures carry an error message. Login, account switch and pay also have a cancel
 * callback. Pay outcomes carry cpOrderId so the game can match them to its own order.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

/**
 * Describe: 游戏接收SDK结果的回调
 */
public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String errMsg);

    void onLoginSuccess(String token);

    void onLoginCancel();

    void onLoginFailed(String errMsg);

    /**
     * Unlike onLoginSuccess, which delivers only a token, a successful switch delivers a full
     * SYUserInfo.
     */
    void onSwitchAccountSuccess(SYUserInfo info);

    void onSwitchAccountCancel();

    void onSwitchAccountFailed(String errMsg);

    void onLogoutSuccess();

    void onLogoutFailed(String errMsg);

    void onExitSuccess();

    void onExitFailed(String errMsg);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String errMsg);

    void onPaySuccess(String orderId, String cpOrderId, String extString);

    void onPayCancel(String cpOrderId);

    void onPayFailed(String cpOrderId, String errMsg);
}
