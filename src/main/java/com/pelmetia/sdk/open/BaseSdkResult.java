/*
 * Relays SDK result events to an application listener on the Android main thread. Each
 * ISdkResultListener method packs its event into a Message, using a code from the constants below,
 * and posts it to a Handler bound to the main looper. The payload goes in obj, or in a Bundle for
 * payments. handleMessage then unpacks the message and calls the matching method on the listener
 * set through setSdkResultListener. Callers on any thread return at once, and the listener is
 * called later in the order the events were posted.
 */
package com.pelmetia.sdk.open;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.flaot.FloatUtils;

public class BaseSdkResult implements ISdkResultListener {
    /**
     * Target for all relayed events. It is read when each message is handled, not when it is
     * posted, so a listener set after an event is sent but before it is handled still receives
     * that event.
     */
    private ISdkResultListener sdkResultListener;

    /**
     * Bundle keys shared by the pay senders and the handler. If a key is changed on only one side,
     * the handler reads null for it.
     */
    private static final String ERR_MSG = "errMsg";
    private static final String PAY_ORDER_ID = "orderId";
    private static final String PAY_CP_ORDER_ID = "cpOrderId";
    private static final String EXT_STRING = "extString";

    /**
     * Message codes. Each must be unique, because handleMessage dispatches only on msg.what, and a
     * code with no matching case is dropped without notice.
     */
    private static final int INIT_SUCCESS = 10; //初始化成功
    private static final int INIT_FAILED = 11; //初始化失败
    private static final int LOGIN_SUCCESS = 15; //登录成功
    private static final int LOGIN_CANCEL = 16; //登录取消
    private static final int LOGIN_FAILED = 17; //登录失败

    private static final int SWITCH_ACCOUNT_SUCCESS = 20;//切换账号成功
    private static final int SWITCH_ACCOUNT_CANCEL = 21;        // 切换账号取消
    private static final int SWITCH_ACCOUNT_FAILED = 22;        // 切换账号失败

    private static final int LOGOUT_SUCCESS = 25; //登出成功
    private static final int LOGOUT_FAILED = 26; //登出失败

    private static final int EXIT_SUCCESS = 30; //退出成功
    private static final int EXIT_FAILED = 31; //退出失败

    private static final int SET_ROLE_INFO_SUCCESS = 35; //角色信息上传成功
    private static final int SET_ROLE_INFO_FAILED = 36; //角色信息上传失败

    private static final int PAY_SUCCESS = 40; //支付成功
    private static final int PAY_CANCEL = 41; //支付取消
    private static final int PAY_FAILED = 42; //支付失败


    /**
     * Built on the main looper, so handleMessage always runs on the UI thread whatever thread
     * posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listener, the message is consumed and discarded. Events are not held back
            // for a listener set later.
            if (sdkResultListener == null) {
                return;
            }
            Bundle data;
            switch (msg.what) {
                case INIT_SUCCESS:
                    sdkResultListener.onInitSuccess();
                    break;
                case INIT_FAILED:
                    sdkResultListener.onInitFailed((String) msg.obj);
                    break;
                case LOGIN_SUCCESS:
                    // String.valueOf turns a null token into the text "null". The failure cases
                    // instead cast obj and pass null through unchanged.
                    sdkResultListener.onLoginSuccess(String.valueOf(msg.obj));
                    break;
                case LOGIN_CANCEL:
                    sdkResultListener.onLoginCancel();
                    break;
                case LOGIN_FAILED:
                    sdkResultListener.onLoginFailed((String) msg.obj);
                    break;
                case SWITCH_ACCOUNT_SUCCESS:
                    // The cast matches the SYUserInfo that onSwitchAccountSuccess places in obj. A
                    // message with this code carrying any other type would throw
                    // ClassCastException here, on the main thread.
                    sdkResultListener.onSwitchAccountSuccess((SYUserInfo) msg.obj);
                    break;
                case SWITCH_ACCOUNT_CANCEL:
                    sdkResultListener.onSwitchAccountCancel();
                    break;
                case SWITCH_ACCOUNT_FAILED:
                    sdkResultListener.onSwitchAccountFailed((String) msg.obj);
                    break;
                case LOGOUT_SUCCESS:
                    // The float window is hidden before the listener runs, so listener code
                    // already sees it gone.
                    FloatUtils.getInstance().hideFloat();
                    sdkResultListener.onLogoutSuccess();
                    break;
                case LOGOUT_FAILED:
                    sdkResultListener.onLogoutFailed((String) msg.obj);
                    break;
                case EXIT_SUCCESS:
                    sdkResultListener.onExitSuccess();
                    break;
                case EXIT_FAILED:
                    sdkResultListener.onExitFailed((String) msg.obj);
                    break;
                case SET_ROLE_INFO_SUCCESS:
                    sdkResultListener.onSetRoleInfoSuccess();
                    break;
                case SET_ROLE_INFO_FAILED:
                    sdkResultListener.onSetRoleInfoFailed((String) msg.obj);
                    break;
                // Pay results carry several strings, so they travel in the message Bundle rather
                // than in obj. Any key that was not put reads back as null.
                case PAY_SUCCESS:
                    data = msg.getData();
                    sdkResultListener.onPaySuccess(data.getString(PAY_ORDER_ID), data.getString(PAY_CP_ORDER_ID), data.getString(EXT_STRING));
                    break;
                case PAY_CANCEL:
                    data = msg.getData();
                    sdkResultListener.onPayCancel(data.getString(PAY_CP_ORDER_ID));
                    break;
                case PAY_FAILED:
                    data = msg.getData();
                    sdkResultListener.onPayFailed(data.getString(PAY_CP_ORDER_ID), data.getString(ERR_MSG));
                    break;

            }
        }
    };

    @Override
    public void onInitSuccess() {
        // Events without a payload use sendEmptyMessage, which carries only the code.
        handler.sendEmptyMessage(INIT_SUCCESS);
    }

    @Override
    public void onInitFailed(String errMsg) {
        // Message.obtain takes a pooled Message instead of allocating a new one. The looper
        // recycles it after dispatch, so it must not be touched after sendMessage.
        Message msg = Message.obtain();
        msg.what = INIT_FAILED;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoginSuccess(String token) {
        Message msg = Message.obtain();
        msg.what = LOGIN_SUCCESS;
        msg.obj = token;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoginCancel() {
        handler.sendEmptyMessage(LOGIN_CANCEL);
    }

    @Override
    public void onLoginFailed(String errMsg) {
        Message msg = Message.obtain();
        msg.what = LOGIN_FAILED;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void onSwitchAccountSuccess(SYUserInfo syUserInfo){
        Message msg = Message.obtain();
        msg.what = SWITCH_ACCOUNT_SUCCESS;
        msg.obj = syUserInfo;
        handler.sendMessage(msg);
    }

    @Override
    public void onSwitchAccountCancel(){
        handler.sendEmptyMessage(SWITCH_ACCOUNT_CANCEL);
    }

    @Override
    public void onSwitchAccountFailed(String errMsg){
        Message msg = Message.obtain();
        msg.what = SWITCH_ACCOUNT_FAILED;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void onLogoutSuccess() {
        handler.sendEmptyMessage(LOGOUT_SUCCESS);
    }

    @Override
    public void onLogoutFailed(String errMsg) {
        Message msg = Message.obtain();
        msg.what = LOGOUT_FAILED;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void onExitSuccess() {
        handler.sendEmptyMessage(EXIT_SUCCESS);
    }

    @Override
    public void onExitFailed(String errMsg) {
        Message msg = Message.obtain();
        msg.what = EXIT_FAILED;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    @Override
    public void onSetRoleInfoSuccess() {
        handler.sendEmptyMessage(SET_ROLE_INFO_SUCCESS);
    }

    @Override
    public void onSetRoleInfoFailed(String errMsg) {
        Message msg = Message.obtain();
        msg.what = SET_ROLE_INFO_FAILED;
        msg.obj = errMsg;
        handler.sendMessage(msg);
    }

    /**
     * All three ids go into a fresh Bundle under the shared keys, and the handler reads them back
     * in the same order for onPaySuccess.
     */
    @Override
    public void onPaySuccess(String orderId, String cpOrderId, String extString) {
        Bundle bundle = new Bundle();
        bundle.putString(PAY_ORDER_ID, orderId);
        bundle.putString(PAY_CP_ORDER_ID, cpOrderId);
        bundle.putString(EXT_STRING, extString);
        Message msg = Message.obtain();
        msg.what = PAY_SUCCESS;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Only cpOrderId is carried for a cancel, so the handler reads just that key.
     */
    @Override
    public void onPayCancel(String cpOrderId) {
        Bundle bundle = new Bundle();
        bundle.putString(PAY_CP_ORDER_ID, cpOrderId);
        Message msg = Message.obtain();
        msg.what = PAY_CANCEL;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Both cpOrderId and the error text go into the Bundle. A null errMsg reaches the listener as
     * null.
     */
    @Override
    public void onPayFailed(String cpOrderId, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putString(PAY_CP_ORDER_ID, cpOrderId);
        bundle.putString(ERR_MSG, errMsg);
        Message msg = Message.obtain();
        msg.what = PAY_FAILED;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * Takes effect for every message handled afterwards, including ones already queued but not yet
     * dispatched.
     */
    public void setSdkResultListener(ISdkResultListener sdkResultListener) {
        this.sdkResultListener = sdkResultListener;
    }
}
