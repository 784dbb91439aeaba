/*
 * Carries out each account, payment, role and certification request for SYSDK, choosing per call
 * between built-in test-mode handling (SDK dialogs and the SDK's own HTTP endpoints) and the
 * third-party ISYApi by reading SDKConfing.TEST_MODE at call time. initSdk must run first: it
 * copies the API wrapper and the result listener from the SYSDK singleton, and most other methods
 * use both without null checks. Results reach the game through SDKListener, often from HTTP
 * callbacks after the public method has returned. In test mode a payment takes two server steps,
 * postPay creating an order and postOrder fetching a payment form for SYPayActivity; otherwise the
 * created order goes to the third-party pay.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.pelmetia.sdk.certification.SYCertification;
import com.pelmetia.sdk.certification.alert.SYCertificationDialog;
import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.activity.SYPayActivity;
import com.pelmetia.sdk.core.dialog.SYLoginDialog;
import com.pelmetia.sdk.core.dialog.SYMoneyDialog;
import com.pelmetia.sdk.core.http.HttpCallBack;
import com.pelmetia.sdk.core.http.HttpUtils;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.model.SYUserInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.flaot.FloatUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 第三方SDK操作类管理
 */
public class SYSDKManager {
    private final static String TAG = "SYSDKManager";

    /**
     * Set by setThirdParam during initSdk; null until then.
     */
    private ISYApi thirdApi;
    /**
     * Same lifecycle as thirdApi; receives every success and failure report.
     */
    public ISdkResultListener SDKListener;


    public void initSdk(Context context) {

        // Has to come first: everything below reports through SDKListener or calls thirdApi.
        setThirdParam();
        ConfigInfo.getInstance().init(context);
        SDKConfing.initHttp();

        // In test mode the CallBack is told of success before the third-party init runs, so it
        // fires even if thirdApi.initSdk then throws.
        if (SDKConfing.TEST_MODE) {
            SYSDK.getInstance().getCallBack().initSdk("", CallBack.CODE_SUCCESS);
        }
        try {

            thirdApi.initSdk(context);
            // Reached in both modes whenever thirdApi.initSdk returns without throwing; an
            // exception from it goes to onInitFailed instead.
            SDKListener.onInitSuccess();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SDKListener.onInitFailed("失败");
        }
    }

    public void login(final Activity activity) {

        try {
            if (SDKConfing.TEST_MODE) {

                // Test mode logs in through the SDK's own dialog; its success result is an
                // SYUserInfo whose token goes to the listener.
                SYLoginDialog login = new SYLoginDialog(activity);
                login.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        SYUserInfo syUserInfo = (SYUserInfo) msg;
                        SDKListener.onLoginSuccess(syUserInfo.getToken());
                    }

                    @Override
                    public void failed(String msg, int flag) {
                        //不用走失败回调
                    }
                });
                login.show(activity, activity.getFragmentManager());
            } else {
                thirdApi.login(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SDKListener.onLoginFailed("失败");
        }
    }

    public void switchAccount(Activity activity) {
        try {

            if (SDKConfing.TEST_MODE) {
                SYLoginDialog login = new SYLoginDialog(activity);
                login.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        // On success the old session is closed first: the float window is hidden
                        // and logout success is reported before the switch success that carries
                        // the new SYUserInfo.
                        FloatUtils.getInstance().hideFloat();
                        SDKListener.onLogoutSuccess();
                        SDKListener.onSwitchAccountSuccess((SYUserInfo) msg);
                    }

                    @Override
                    public void failed(String msg, int flag) {

                    }
                });
                login.show(activity, activity.getFragmentManager());
            } else {
                thirdApi.switchAccount(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SDKListener.onSwitchAccountFailed("失败");
        }
    }

    public void logout(Activity activity) {
        try {

            if (SDKConfing.TEST_MODE) {


                // Test-mode logout stops certification and hides the float window before reporting
                // success; in the third-party branch no listener call is made here.
                SYCertification.getInstance().stopCertification(activity);
                FloatUtils.getInstance().hideFloat();
                SDKListener.onLogoutSuccess();
            } else {
                thirdApi.logout(activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SDKListener.onLogoutFailed("失败");
        }
    }

    /**
     * 退出游戏
     *
     * @param activity
     */
    public void exit(Activity activity) {
        try {

            if (SDKConfing.TEST_MODE) {
                // Confirm maps to onExitSuccess and cancel to onExitFailed("取消"); no cancel
                // listener is set, so dismissing the dialog with the back key reports nothing.
                new AlertDialog.Builder(activity).setTitle("提示")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SDKListener.onExitSuccess();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        SDKListener.onExitFailed("取消");
                    }
                }).setMessage("是否退出游戏").create().show();
            } else {
                thirdApi.exit(activity);
            }

        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SDKListener.onExitFailed("失败");
        }
    }

    /**
     * 支付
     *
     * @param orderInfo 订单信息
     * @param activity  上下文activity
     */
    public void pay(final SYOrderInfo orderInfo, final Activity activity) {
        try {
            if (SDKConfing.TEST_MODE) {

                // The dialog's success result is a String array whose first element becomes the
                // payment_method sent when creating the order.
                SYMoneyDialog moneyDialog = new SYMoneyDialog(activity);
                moneyDialog.setResult(new ICallBack.Result() {
                    @Override
                    public void success(Object msg) {
                        postPay(orderInfo, ((String[]) msg)[0], activity);
                    }

                    @Override
                    public void failed(String msg, int flag) {

                    }
                });
                moneyDialog.show(activity, activity.getFragmentManager());
            } else {

                // Outside test mode no amount dialog is shown and the fixed payType "0" is sent as
                // payment_method.
                postPay(orderInfo, "0", activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            SDKListener.onPayFailed("", "失败");
        }
    }

    public void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity) {
        try {
            // checkRoleInfo returns an empty string when the role info passes; any other text is
            // the failure message passed to the listener.
            String msg = CheckUtils.getInstance().checkRoleInfo(syRoleInfo);
            if (!msg.equals("")) {
                LogUtils.d(TAG, "角色信息," + syRoleInfo.toString());
                SDKListener.onSetRoleInfoFailed(msg);
            } else {

                // Both run for valid role info in either mode; postRole's result arrives later
                // from its HTTP callback, while thirdApi.submitRoleInfo is called without waiting
                // for it.
                postRole(syRoleInfo);
                thirdApi.submitRoleInfo(syRoleInfo, activity);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            // Null when this runs before initSdk, in which case the failure is only logged.
            if (SDKListener != null) {
                SDKListener.onSetRoleInfoFailed("失败");
            }
        }
    }

    /**
     * 关联第三方
     */
    private void setThirdParam() {
        // Both getters return SYSDK's long-lived wrappers, so these copies stay valid after later
        // setThirdApi or setSdkResultListener calls.
        thirdApi = SYSDK.getInstance().getThirdApi();
        SDKListener = SYSDK.getInstance().getSDKListener();
    }

    /**
     * Removes at most one leading space and nothing at the end: " 12" becomes "12", "  12" becomes
     * " 12". The first character is read by index, so the argument must be non-null and non-empty
     * or this throws.
     */
    private String stringToTrim(String str) {

        if (str.toCharArray()[0] == ' ') {
            return str.substring(1);
        } else {
            return str;
        }
    }

    private void postPay(final SYOrderInfo orderInfo, String payType, final Activity activity) {
        // checkPay returns an empty string for a valid order; otherwise its text is reported with
        // the game's order id and no request is sent.
        String msg = CheckUtils.getInstance().checkPay(orderInfo);
        if (!msg.equals("")) {
            LogUtils.d(TAG, "订单信息," + orderInfo.toString());
            SDKListener.onPayFailed(orderInfo.getCpOrderId(), msg);
        } else {
            // "pay" is recorded only once the order passes the check.
            CheckUtils.getInstance().setResult("pay");
            Map<String, String> map = new HashMap<String, String>();
            map.put("cp_order_num", stringToTrim(orderInfo.getCpOrderId()));
            map.put("area_server", stringToTrim(orderInfo.getServerName()));
            map.put("game_role_name", stringToTrim(orderInfo.getRoleName()));
            map.put("payment_amount", stringToTrim(orderInfo.getMoney()));
            map.put("payment_method", stringToTrim(payType));
            // The map is replaced by what HttpUtils.getRequestParamString builds for the
            // pay_createOrder action, and that result is what gets posted.
            map = HttpUtils.getRequestParamString(map, "pay_createOrder");
            LogUtils.i(TAG, "pay_createOrder支付创建订单信息：map:" + map.toString());
            HttpUtils.doPost(SDKConfing.CREATE_ORDER, map, new HttpCallBack() {
                @Override
                public void doFailure(String errorMsg, int errorCode) {

                    postFailure("支付创建订单失败");
                }

                @Override
                public void doSucess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        int code = jsonObject.optInt("code");
                        // Only code 200 counts as success; the server's own order id is read from
                        // data.order_id.
                        if (code == 200) {
                            final String orderId = dataObject.optString("order_id");

                            if (SDKConfing.TEST_MODE) {
                                // Test mode continues to postOrder to fetch the payment form from
                                // the SDK's server.
                                postOrder(orderInfo, orderId);
                            } else {
                                LogUtils.i(TAG, "支付创建订单成功 cpOrderId:" + orderInfo.getCpOrderId() + "__orderId：" + orderId);
                                // The channel gets a clone whose cpOrderId is the server order id
                                // and whose orderId is empty, while the game's original keeps its
                                // cpOrderId and gains orderId. For example, game order A1 with
                                // server order 9 gives the channel cpOrderId 9, and the original
                                // holds cpOrderId A1 and orderId 9.
                                SYOrderInfo channelOrderInfo = orderInfo.getClone();
                                orderInfo.setOrderId(orderId);
                                channelOrderInfo.setCpOrderId(orderId);
                                channelOrderInfo.setOrderId("");
                                thirdApi.pay(channelOrderInfo, activity);
                            }

                        } else {
                            // Any non-200 code reports the server's info text as the failure
                            // message.
                            String msg = jsonObject.optString("info");
                            postFailure(msg);
                            LogUtils.i(TAG, "pay_createOrder支付创建订单失败：code:" + code + "__msg:" + msg);

                        }
                    } catch (JSONException e) {
                        LogUtils.e(TAG, "pay_createOrder数据解析错误", e);
                        postFailure("支付创建订单失败");

                    }


                }

                // Every failure reports the game's cpOrderId, not the server's order id.
                private void postFailure(String msg) {
                    SDKListener.onPayFailed(orderInfo.getCpOrderId(), msg);
                }
            }, "pay_createOrder");
        }
    }

    private void postOrder(final SYOrderInfo orderInfo, final String ordernumber) {
        Map<String, String> map = new HashMap<String, String>();
        // The server order id produced by postPay is sent as out_trade_no.
        map.put("out_trade_no", stringToTrim(ordernumber));
        LogUtils.i(TAG, "payOrder获取支付H5：map:" + map.toString());
        HttpUtils.doPost(SDKConfing.PAY_ORDER, map, new HttpCallBack() {
            @Override
            public void doFailure(String errorMsg, int errorCode) {

                postFailure("获取支付H5失败");
            }

            @Override
            public void doSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // The form string from data goes to SYPayActivity with the order; the
                        // Activity comes from SYSDK.getActivity, so SYSDK's stored context must be
                        // an Activity here. A 200 reply outside test mode does nothing.
                        if (SDKConfing.TEST_MODE) {
                            Intent intent = new Intent(SYSDK.getInstance().getActivity(), SYPayActivity.class);
                            intent.putExtra("ordernumber", ordernumber);
                            intent.putExtra("orderInfo", orderInfo);
                            intent.putExtra("data", dataObject.optString("form"));
                            SYSDK.getInstance().getActivity().startActivity(intent);
                        }
                    } else {
                        String msg = jsonObject.optString("info");
                        postFailure(msg);
                        LogUtils.i(TAG, "payOrder获取支付H5失败：code:" + code + "__msg:" + msg);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "payOrder数据解析错误", e);
                    postFailure("获取支付H5失败");
                }
            }

            private void postFailure(String msg) {
                SDKListener.onPayFailed(orderInfo.getCpOrderId(), msg);
            }
        }, "payOrder");
    }

    private void postRole(SYRoleInfo syRoleInfo) {
        LogUtils.i(TAG, "roleInfo_getUserInfo cp 上传角色信息：" + syRoleInfo.toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("area_server", stringToTrim(syRoleInfo.getServerName()));
        map.put("game_role_name", stringToTrim(syRoleInfo.getRoleName()));
        HttpUtils.doPost(SDKConfing.GET_USER_INFO, map, new HttpCallBack() {
            @Override
            public void doFailure(String errorMsg, int errorCode) {
                postFailure("上传角色信息失败");

            }

            @Override
            public void doSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    int code = jsonObject.optInt("code");
                    // onSetRoleInfoSuccess is sent only from here, after the server answers 200.
                    if (code == 200) {

                        SDKListener.onSetRoleInfoSuccess();
                    } else {
                        String msg = jsonObject.optString("info");
                        postFailure(msg);
                        LogUtils.i(TAG, "roleInfo_getUserInfo 上传角色信息失败：code:" + code + "__msg:" + msg);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, "roleInfo_getUserInfo 数据解析错误", e);
                    postFailure("上传角色信息失败");
                }
            }

            private void postFailure(String msg) {
                SDKListener.onSetRoleInfoFailed(msg);
            }
        }, "roleInfo_getUserInfo ");
    }

    public void certification(final Activity activity, String uid, boolean isShow){
        try {
            // Returns without any callback unless test mode is on and isShow is true.
            if (!SDKConfing.TEST_MODE||!isShow) {
                return;
            }
            // The root view is looked up only for logging.
            ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            Log.e("根视图",""+root);
            final SYCertificationDialog dialog = new SYCertificationDialog(uid);
            dialog.setResult(new ICallBack.Result() {
                @Override
                public void success(Object msg) {
                    Log.e(TAG,"实名认证成功，"+msg);
                    showToast(activity,"实名认证成功");
                    // Success closes the dialog and then reports a login to the game using the
                    // token held by UserInfoManage; failure closes it without any listener call.
                    dialog.closeDialog(true);
                    SDKListener.onLoginSuccess(UserInfoManage.getInstance().getToken());
                }
                @Override
                public void failed(String msg, int flag) {
                    Log.e(TAG,"实名认证失败，msg:"+msg);
                    showToast(activity,"实名认证失败");
                    dialog.closeDialog(false);
                }
            });
            // The certification fragment replaces whatever is in the Activity's content container;
            // commitAllowingStateLoss lets the commit go through even after the Activity has saved
            // its state.
            activity.getFragmentManager().beginTransaction().replace(android.R.id.content, dialog).commitAllowingStateLoss();
        } catch (Exception e) {
            LogUtils.e(TAG,"实名认证失败:"+e);
        }
    }
    private void showToast(Activity activity,final String message){
        // Posted to the UI thread so the toast is shown from the main thread whichever thread the
        // dialog callback runs on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message);
            }
        });
    }
}
