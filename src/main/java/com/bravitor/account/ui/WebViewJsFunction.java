/*
 * Implements the SDK actions the user-center page calls, replying through the given
 * ServerCallback. State lives in the preference cur_account, a JSON object that getUserInfo reads
 * and updateUserName rewrites. switchAccount also signals through the handler passed to
 * getInstance.
 */
package com.bravitor.account.ui;

import android.app.Activity;
import android.os.Handler;

import com.bravitor.account.activity.HeartBeatReport;
import com.bravitor.account.jsbridge.ServerCallback;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.security.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心页面调用的SDK功能
 */
public class WebViewJsFunction {
    private static WebViewJsFunction instance;
    private Handler mainHandler;

    /**
     * Lazy singleton. The activity argument is unused, and each call replaces the stored handler,
     * so messages go to the latest caller's handler.
     */
    public static WebViewJsFunction getInstance(Activity activity, Handler mainHandler) {
        if (instance == null) {
            instance = new WebViewJsFunction();
        }
        instance.mainHandler = mainHandler;
        return instance;
    }

    public void getSdkVerison(ServerCallback callback) {
        callback.callback("3.1.9");
    }

    /** 切换账号：关闭用户中心，注销当前账号 */
    public void switchAccount(ServerCallback callback) {
        // Needs a handler from getInstance. Message 0 goes out before the account is cleared, and
        // the page then gets an empty object.
        mainHandler.sendEmptyMessage(0);
        HeartBeatReport.switchAccount();
        callback.callback("{}");
    }

    /** 页面修改了用户名/密码/手机：更新当前账号与本地账号列表，密码以md5保存 */
    public void updateUserName(ServerCallback callback, String userName, String tel, String password) {
        try {
            // A missing account starts from an empty object. Malformed stored JSON throws and is
            // printed, and the page gets no reply.
            JSONObject account = new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}"));
            account.put("userName", userName);
            account.put("tel", tel);
            // Only the hex MD5 of the password is stored, not the plain text.
            account.put("passwd", MD5Utils.md5(password));
            PreferenceUtils.setPrefString("cur_account", account.toString());
            // Also stored in the account_password collection under the account's uid.
            PreferenceUtils.setPrefJsonNoWriteOver("account_password", account.optString("uid"), account);
            callback.callback("{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getUserInfo(ServerCallback callback) {
        try {
            JSONObject account = new JSONObject(PreferenceUtils.getPrefString("cur_account", "{}"));
            JSONObject info = new JSONObject();
            // optString turns any missing field into an empty string, so the reply always has all
            // four keys.
            info.put("uid", account.optString("uid"));
            info.put("userName", account.optString("userName"));
            info.put("tel", account.optString("tel"));
            info.put("token", account.optString("token"));
            callback.callback(info.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
