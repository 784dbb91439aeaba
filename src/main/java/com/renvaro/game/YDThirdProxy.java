/*
 * Adapts the YDAccount SDK to the game shell's IThirdProxy interface and receives YDAccount's
 * results as its YDCallBack. initSDK reads the app id and key from the ydConfig channel config and
 * hands this object to yd.init; onInitResult then sets inited and fires the stored init callback.
 * preSDKLogin, also wired to the shell's login button, starts the login. onLoginResult keeps the
 * returned JSON in account, which getEnterLink turns into the game URL's query string and
 * onSwitchAccount clears. Shell calls into yd are posted to the UI thread through ui.
 */
package com.renvaro.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;

import com.bravitor.account.YDAccount;
import com.bravitor.account.YDCallBack;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.JSEventType;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.IThirdProxy;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.u8.control.MutilChannelPackageUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** 网页游戏壳的渠道适配器: 通过 YD SDK (YDAccount) 完成初始化、登录、支付、登出与角色上报 */
public class YDThirdProxy implements IThirdProxy, YDCallBack {
    private final Activity activity;
    private final YDAccount yd = YDAccount.getInstance();
    /**
     * Kept through failed inits so that a retry from preSDKLogin still reaches it; onInitResult
     * clears it after the first success.
     */
    private RaldeNorCallBackListener<Void> initCallback;
    /**
     * Set only by a successful onInitResult and not reset anywhere here; it decides between init
     * and login in preSDKLogin, and between yd.exit and a direct kill on exit.
     */
    private boolean inited;
    /** 登录结果 {uid,key,openId,token,...}; 未登录为 null */
    private JSONObject account;

    public YDThirdProxy(Activity activity) {
        this.activity = activity;
        RaldenorSDK sdk = RaldenorSDK.ins();
        // The three registered event names are the same ones methodInvoke accepts and forwards to
        // submitExtraData.
        sdk.gameController.registJSEvent(JSEventType.GAME_ENTER_SERVER, "enterServer");
        sdk.gameController.registJSEvent(JSEventType.GAME_CREATE_ROLE, "createRole");
        sdk.gameController.registJSEvent(JSEventType.GAME_ROLE_LEVELUP, "levelUp");
        if (sdk.base.loginBtn != null) {
            sdk.base.loginBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The button hides itself on tap; a failed init or login result shows it again
                    // through showLoginBtn.
                    v.setVisibility(View.INVISIBLE);
                    preSDKLogin();
                }
            });
        }
    }

    @Override
    public String getEnterLink() {
        // Before a successful login there is no account, so the shell gets an empty link.
        if (account == null) {
            return "";
        }
        Uri.Builder link = Uri.parse(InitConfig.getSetting("GAME_DOOR_URL")).buildUpon();
        // Every key of the login result becomes a query parameter, e.g. {uid:7, token:t} appends
        // uid=7 and token=t to GAME_DOOR_URL.
        for (Iterator<String> keys = account.keys(); keys.hasNext(); ) {
            String key = keys.next();
            link.appendQueryParameter(key, account.optString(key));
        }
        // channelId is taken from yd only when the login result lacks it, so a value from the
        // login wins.
        if (!account.has("channelId")) {
            link.appendQueryParameter("channelId", yd.getChannelInfo());
        }
        return link.build().toString();
    }

    @Override
    public void initSDK(RaldeNorCallBackListener<Void> callback) {
        initCallback = callback;
        String appId = MutilChannelPackageUtils.getConfigInfo(activity, "ydConfig", "ACTION_YD_APPID");
        String openKey = MutilChannelPackageUtils.getConfigInfo(activity, "ydConfig", "ACTION_YD_OPENKEY");
        yd.init(activity, appId, openKey, this);
    }

    @Override
    public void preSDKLogin() {
        // The check runs on the UI thread; when init has not succeeded, this call starts a new
        // init with the kept callback and skips yd.login.
        ui(new Runnable() {
            public void run() {
                if (!inited) { // 初始化失败后点登录按钮: 重新初始化, 成功后再登录
                    initSDK(initCallback);
                    return;
                }
                yd.login(activity);
            }
        });
    }

    @Override
    public void methodInvoke(final String method, final String data) {
        MyLogger.i("methodInvoke " + method + ": " + data);
        ui(new Runnable() {
            public void run() {
                // exit goes through yd once init has succeeded; before that, the activity stack is
                // finished and the process killed directly.
                if ("exit".equals(method)) {
                    if (inited) {
                        yd.exit();
                    } else {
                        activity.finishAffinity();
                        Process.killProcess(Process.myPid());
                    }
                    return;
                }
                // Any other method name is ignored.
                if (!"enterServer".equals(method) && !"createRole".equals(method) && !"levelUp".equals(method)) {
                    return;
                }
                try {
                    JSONObject role = new JSONObject(data);
                    // The method name is added as type, e.g. levelUp with {"roleid":"r1"} sends
                    // that object plus type levelUp; data that is not a JSON object is logged and
                    // dropped.
                    role.put("type", method);
                    yd.submitExtraData(role.toString());
                } catch (JSONException e) {
                    MyLogger.e("角色数据解析失败: " + data);
                }
            }
        });
    }

    @Override
    public void reportCrash(Throwable e) {
        // Crash stack traces go to the SDK's own error report under the name crash, not to yd.
        RaldenorSDK.ins().postError("crash", Log.getStackTraceString(e));
    }

    @Override
    public void loginOut(String data) {
        ui(new Runnable() {
            public void run() {
                yd.logout(activity);
            }
        });
    }

    @Override
    public void onMainActivityCreate(Bundle bundle) {
        MyLogger.i("YD适配器已创建");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        yd.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        yd.onNewIntent(intent);
    }

    @Override
    public void onActivityBackPress() {
        MyLogger.i("返回键");
    }

    @Override
    public void onActivityRestart() {
        yd.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        yd.onRequestPermissionsResult(code, permissions, grantResults);
    }

    /** 页面发来的订单: {orderId, orderName, userId, productNo, price, userpara, payTitle[, callbackUrl]} */
    @Override
    public void startPay(final String data) {
        ui(new Runnable() {
            public void run() {
                try {
                    // orderId and price are required: getString and getInt throw JSONException
                    // when they are missing, and the order is then only logged, not sent to
                    // yd.pay.
                    JSONObject o = new JSONObject(data);
                    // An explicit userId in the order wins; without it the logged-in uid is used,
                    // or an empty string when nobody is logged in.
                    String userId = o.optString("userId", account == null ? "" : account.optString("uid"));
                    // 没有 callbackUrl 时传 null, 与 YDAccount 不带回调地址的 pay 相同
                    yd.pay(activity, o.getString("orderId"), o.optString("orderName"), userId, o.optString("productNo"),
                            o.getInt("price"), o.optString("userpara"), o.optString("payTitle"),
                            o.has("callbackUrl") ? o.getString("callbackUrl") : null);
                } catch (JSONException e) {
                    MyLogger.e("订单数据解析失败: " + data);
                }
            }
        });
    }

    @Override
    public String getPayFlag() {
        // The same channel info serves as the fallback channelId in getEnterLink.
        return yd.getChannelInfo();
    }

    // ---- YDCallBack ----

    @Override
    public void onInitResult(String msg) {
        MyLogger.i("YD初始化: " + msg);
        if (!"init success".equals(msg)) { // 失败: 停在登录背景, 登录按钮可重新初始化
            RaldenorSDK.ins().base.showBgImage();
            RaldenorSDK.ins().base.showLoginBtn();
            return;
        }
        inited = true;
        // The field is cleared before the call, so a second success result cannot fire the same
        // callback again.
        RaldeNorCallBackListener<Void> callback = initCallback;
        initCallback = null;
        if (callback != null) {
            callback.onCallback(null);
        }
    }

    @Override
    public void onLoginResult(String json) {
        MyLogger.i("YD登录结果");
        JSONObject result;
        try {
            // Unparsable JSON becomes an empty object, which then takes the failure branch because
            // it has no uid.
            result = new JSONObject(json);
        } catch (JSONException e) {
            result = new JSONObject();
        }
        if (!result.has("uid")) { // 失败或取消: 停在登录背景, 登录按钮可重新登录
            MyLogger.e("登录失败: " + result.optString("msg"));
            RaldenorSDK.ins().base.showBgImage();
            RaldenorSDK.ins().base.showLoginBtn();
            return;
        }
        // The whole result, not just uid, is kept, because getEnterLink copies all of its keys
        // into the game link.
        account = result;
        Bundle user = new Bundle();
        user.putString("account", result.optString("uid"));
        // The shell receives only the uid, under the key account.
        RaldenorSDK.ins().third.thirdSDKLoginResult(user);
    }

    @Override
    public void onLogout() {
        MyLogger.i("YD已登出");
    }

    /** 切换账号: 回到登录背景并重新登录 */
    @Override
    public void onSwitchAccount() {
        if (account == null) {
            return; // 已在重新登录
        }
        account = null;
        RaldenorSDK sdk = RaldenorSDK.ins();
        // A null bundle tells the shell the account is gone; with a game page loaded it returns to
        // the login screen, otherwise a new login starts at once.
        sdk.third.thirdSDKLoginResult(null);
        if (sdk.gameController.getWebView() != null) {
            sdk.gameController.backToLogin(true);
        } else {
            preSDKLogin();
        }
    }

    @Override
    public void onPayResult(String msg) {
        MyLogger.i("YD支付结果: " + msg);
        // Whatever the result text, only the wait dialog is dismissed; no success check happens
        // here.
        RaldenorSDK.ins().base.hideWaitDialog();
    }

    @Override
    public void onAuthenticationInfo(String msg) {
        MyLogger.i("YD实名信息: " + msg);
    }

    private void ui(Runnable r) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise, so callers on any thread reach yd on the UI thread.
        activity.runOnUiThread(r);
    }
}
