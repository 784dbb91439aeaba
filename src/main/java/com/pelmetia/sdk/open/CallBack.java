/*
 * Receives a result code for each SDK operation and turns it into ISdkResultListener events. A
 * successful login or account switch is not reported straight away. Instead, the returned identity
 * is posted to the SDK server, and only a reply with code 200 produces a success carrying the
 * server-issued token. Any failure reports an error and calls logout on the third-party API.
 * Logout and exit successes also clear the stored user info, and logout additionally stops
 * certification and hides the float window. The listener and the API are fetched from SYSDK only
 * in initSdk, so that callback has to come before the others.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.qudao.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBack implements ICallBack {
    private static final String TAG = "CallBack";
    /**
     * Result codes checked by every method. Any code other than CODE_SUCCESS, or CODE_CANCEL where
     * a method handles it, takes the failure branch, CODE_OTHER included.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILURE = 2;
    public static final int CODE_CANCEL = 3; //用户取消
    public static final int CODE_OTHER = 4;
    /**
     * Public, and filled in by setThirdParam. Every result is forwarded here, so it has to be
     * non-null before any result arrives.
     */
    public ISdkResultListener SDKListener;
    /**
     * API taken from SYSDK. It is used here only to call logout after a login or switch fails on
     * the server side.
     */
    private ISYApi thirdApi;

    @Override
    public void initSdk(String msg, int code) {
        // The init code and message are ignored. This call only captures the listener and API
        // references and forwards no init event.
        setThirdParam();
    }

    @Override
    public void login(Object data, int code) {
        // On success, data must be a LoginInfo, and a null data on success produces no event at
        // all. On failure, data is cast to String and used as the error message.
        if (code == CODE_SUCCESS) {
            if (data != null){
               LoginInfo userInfo = (LoginInfo) data;
                postLogin(userInfo);
            }
        }else if (code == CODE_CANCEL){
            SDKListener.onLoginCancel();
        }else {
            SDKListener.onLoginFailed((String) data);
        }
    }

    @Override
    public void logout(String msg, int code) {
        if (code == CODE_SUCCESS) {
            // Certification stops and the float window hides before the listener is told. Stored
            // user info is cleared only after the listener call returns.
            SYCertification.getInstance().stopCertification(SYSDK.getInstance().getActivity());
            FloatUtils.getInstance().hideFloat();
            SDKListener.onLogoutSuccess();
            selfExit();
        }else {
            SDKListener.onLogoutFailed(msg);
        }
    }

    @Override
    public void exit(String msg, int code) {
        // The listener hears of the exit first, and the stored user info is cleared afterwards.
        if (code == CODE_SUCCESS){
            SDKListener.onExitSuccess();
            selfExit();
        }else {
            SDKListener.onExitFailed(msg);
        }
    }


    @Override
    public void switchAccount(Object data, int code) {
        if (code == CODE_SUCCESS){
            // Unlike login, success data here is an SYUserInfo and is handed on without a null
            // check. postSwitchAccount then logs a null and sends no event.
            SYUserInfo userInfo = (SYUserInfo) data;
            postSwitchAccount(userInfo);
        }else if (code == CODE_CANCEL){
            SDKListener.onSwitchAccountCancel();
        }else {
            SDKListener.onSwitchAccountFailed((String) data);
        }
    }

    @Override
    public void pay(int code, String... msg) {
        // msg is positional: index 0 is orderId, 1 is cpOrderId and 2 is the extra string. All
        // three are read before the code is checked, so every call must pass at least three
        // values. For example, pay(CODE_CANCEL, null, "A1", null) reports a cancel for A1.
        String orderId = msg[0];
        String cpOrderId = msg[1];
        String ext = msg[2];

        if (code == CODE_SUCCESS){
            SDKListener.onPaySuccess(orderId, cpOrderId, ext);
        }else if (code == CODE_CANCEL){
            SDKListener.onPayCancel(cpOrderId);
        }else {
            // The caller supplies no failure detail, so the listener always receives an empty
            // error string.
            SDKListener.onPayFailed(cpOrderId, "");
        }
    }

    @Override
    public void submitRoleInfo(String msg, int code) {
        if (code == CODE_SUCCESS){
            SDKListener.onSetRoleInfoSuccess();
        }else {
            SDKListener.onSetRoleInfoFailed(msg);
        }
    }

    @Override
    public void showFloatWindow(String msg, int code) {
    }

    /**
     * First stores the incoming token, then posts the uid, the token and, if present, the appid to
     * the login endpoint. On a code 200 reply, the stored token is replaced by data.val,
     * certification starts with it, and that same token is reported as the login result.
     */
    private void postLogin(LoginInfo userInfo) {
        if (userInfo == null) {
            LogUtils.e(TAG, "loginSYUserInfo null");
        } else {
            UserInfoManage mUserInfo = UserInfoManage.getInstance();
            mUserInfo.setToken(userInfo.getToken());
            Map<String,String> map = new HashMap<>();
            map.put("user_id",userInfo.getUid());
            map.put("token",userInfo.getToken());
            if (!userInfo.getAppid().equals("")){
                map.put("appid",userInfo.getAppid());
            }
            // Rewrites the parameters for the "login" action, and the returned map replaces the
            // one that is posted.
            map = HttpUtils.getRequestParamString(map,"login");
            HttpUtils.doPost(SDKConfing.LOGIN, map, new HttpCallBack() {
                @Override
                public void doFailure(String error_msg, int errorCode) {
                    LogUtils.e(TAG,"login_"+error_msg);
                    postFailure("\u767b\u5f55\u5931\u8d25");
                }

                @Override
                public void doSucess(String msg) {
                    try {
                        JSONObject root = new JSONObject(msg);
                        JSONObject data = root.optJSONObject("data");
                        int code = root.optInt("code");
                        // Only code 200 counts as success. Any other code sends the reply's info
                        // text to postFailure, and a body that fails to parse as JSON sends a
                        // fixed message instead.
                        if (code == 200){
                            String token = data.optString("val");
                            LogUtils.i(TAG,"logintoken received");
                            UserInfoManage mUserInfo = UserInfoManage.getInstance();
                            mUserInfo.setToken(token);
                            SYCertification.getInstance().startCertification(SYSDK.getInstance().getActivity(),token,false);
                            // The server token is wrapped in an SYUserInfo and read back, so the
                            // listener receives exactly the value that was stored.
                            SYUserInfo info = new SYUserInfo("",token);
                            SDKListener.onLoginSuccess(info.getToken());
                        }else {
                            String info = root.optString("info");
                            postFailure(info);
                            LogUtils.i(TAG,"login\u8bf7\u6c42\u5931\u8d25\uff1acode:"+code+"__msg:"+info);
                        }

                    } catch (JSONException e) {
                        LogUtils.e(TAG,"login\u6570\u636e\u89e3\u6790\u9519\u8bef",e);
                        postFailure("\u767b\u5f55\u5931\u8d25");
                    }
                }
                // Every login failure path ends here. It reports the message first, then calls
                // logout on the API captured in setThirdParam.
                private void postFailure(String msg){
                    SDKListener.onLoginFailed(msg);
                    thirdApi.logout(SYSDK.getInstance().getActivity());
                }
            },"login");
        }
    }

    /**
     * Mirrors postLogin for an account switch. It uses the same endpoint constant, the action name
     * "switchAccount", no appid and no certification start. On success it delivers an SYUserInfo
     * holding the new token.
     */
    private void postSwitchAccount(SYUserInfo userInfo) {
        if (userInfo == null) {
            LogUtils.e(TAG, "switchAccountSYUserInfo null");
        } else {
            UserInfoManage mUserInfo = UserInfoManage.getInstance();
            mUserInfo.setToken(userInfo.getToken());
            Map<String,String> map = new HashMap<>();
            map.put("user_id",userInfo.getUid());
            map.put("token",userInfo.getToken());
            map = HttpUtils.getRequestParamString(map,"switchAccount");
            HttpUtils.doPost(SDKConfing.LOGIN, map, new HttpCallBack() {
                @Override
                public void doFailure(String error_msg, int errorCode) {
                    LogUtils.e(TAG,"switchAccount_"+error_msg);
                    postFailure("\u5207\u6362\u8d26\u6237\u5931\u8d25");
                }

                @Override
                public void doSucess(String msg) {
                    try {
                        JSONObject root = new JSONObject(msg);
                        JSONObject data = root.optJSONObject("data");
                        int code = root.optInt("code");
                        if (code == 200){
                            String token = data.optString("val");
                            LogUtils.i(TAG,"switchAccounttoken received");
                            UserInfoManage mUserInfo = UserInfoManage.getInstance();
                            mUserInfo.setToken(token);
                            SYUserInfo info = new SYUserInfo("",token);
                            SDKListener.onSwitchAccountSuccess(info);
                        }else {
                            String info = root.optString("info");
                            postFailure(info);
                            LogUtils.i(TAG,"switchAccount\u8bf7\u6c42\u5931\u8d25\uff1acode:"+code+"__msg:"+info);
                        }

                    } catch (JSONException e) {
                        LogUtils.e(TAG,"switchAccount\u6570\u636e\u89e3\u6790\u9519\u8bef",e);
                        postFailure("\u5207\u6362\u8d26\u6237\u5931\u8d25");
                    }
                }
                private void postFailure(String msg){
                    SDKListener.onSwitchAccountFailed(msg);
                    thirdApi.logout(SYSDK.getInstance().getActivity());
                }
            },"switchAccount");

        }
    }

    /**
     * Shared by logout and exit. Both clear the UserInfoManage singleton only after the listener
     * has been notified.
     */
    private void selfExit() {
        UserInfoManage.getInstance().clear();
    }

    /**
     * Reads both references from SYSDK once. Later changes inside SYSDK are not seen here until
     * initSdk runs again.
     */
    private void setThirdParam() {
        thirdApi = SYSDK.getInstance().getThirdApi();
        SDKListener = SYSDK.getInstance().getSDKListener();
    }
}
