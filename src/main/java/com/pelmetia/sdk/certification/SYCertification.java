/*
 * Gets a user id from a login token, starts real-name certification for it, and may start a
 * background reporting service. startCertification posts the token to MAKE_URL with signed
 * headers. A reply with code 610 and a non-empty data.uid passes that uid to SYSDK's certification
 * step and then calls checkCertification. That check posts the configured promote_game_id to
 * CHECK_URL and starts SYCertificationWorker with the uid when the reply body is "2". The token,
 * uid and context fields are set by startCertification and read later by the callbacks and
 * getMakeHead, so it must run before them.
 */
package com.pelmetia.sdk.certification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelmetia.sdk.certification.http.HttpCallBack;
import com.pelmetia.sdk.certification.http.HttpUtils;
import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.open.SYSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SYCertification {
    private String TAG = "Pelmetia";
    public static final String EXTRA_TOKEN = "extra_token";
    private static SYCertification syCertification;

    /**
     * Lazily creates one shared instance, so token, uid and context persist between
     * startCertification and the callbacks that fire later.
     */
    public static SYCertification getInstance() {
        if (syCertification == null) {
            syCertification = new SYCertification();
        }
        return syCertification;
    }

    /**
     * The value stored under EXTRA_TOKEN is whatever the caller passes; checkCertification passes
     * the uid, and the worker reads it back as its uid.
     */
    private void start(Context context, String token) {
        context.startService(new Intent(context, SYCertificationWorker.class)
                .putExtra(EXTRA_TOKEN, token));
    }

    private void stop(Context context) {
        context.stopService(new Intent(context, SYCertificationWorker.class));
    }

    public void stopCertification(Context context) {
        stop(context);
    }

    private String token;//用于获取uid的token
    private String uid;//用户的唯一标识
    private Context context;

    /**
     * Stores the activity and token first because getMakeHead reads this.token and the later
     * callbacks read context.
     */
    public void startCertification(final Activity context, String token, final boolean isShowDialog) {
        this.context = context;
        this.token = token;
        Log.e(TAG, "检测上报开始,token:" + token);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", URLEncoder.encode(token, "utf-8"));
            HttpUtils.doPost(SYCertificationConfig.MAKE_URL, params, getMakeHead(), TAG, new HttpCallBack() {
                @Override
                public void doFailure(String msg, int code) {
                    Log.e(TAG, "MAKE请求失败,code:" + code + ",msg:" + msg);
                }

                @Override
                public void doSucess(String result) {
                    Log.e(TAG, "MAKE请求成功,result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code 610 with a data object counts as success; any other code, a
                        // missing data object or unparsable JSON is logged, and the flow ends with
                        // no check and no worker.
                        if (jsonObject.getInt("code") == 610) {
                            if (jsonObject.has("data")) {
                                JSONObject jsonData = jsonObject.getJSONObject("data");
                                uid = jsonData.getString("uid");
                                // An empty uid skips both the SDK certification and the check
                                // without any log.
                                if (!TextUtils.isEmpty(uid)) {
                                    SYSDK.getInstance().certification(context, uid, isShowDialog);
                                    checkCertification();
                                }
                            } else {
                                Log.e(TAG, "获取uid失败");
                            }
                        } else {
                            Log.e(TAG, "获取uid失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "获取uid出错");
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Main-looper handler used only to delay retries of checkCertification; it handles no messages
     * itself.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

    };

    private void checkCertification() {

        String pmt_game_id = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("promote_game_id"));
        Log.e(TAG, "开始检测是否需要上报,uid:" + pmt_game_id);
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pmt_game_id", URLEncoder.encode(pmt_game_id, "utf-8"));
            HttpUtils.doPost(SYCertificationConfig.CHECK_URL, params, new HashMap<String, String>(), TAG, new HttpCallBack() {
                @Override
                public void doFailure(String msg, int code) {
                    Log.e(TAG, "CHECK请求失败,code:" + code + ",msg:" + msg);
                    // Each failure schedules another attempt 5 seconds later, so the check repeats
                    // until the request gets any response.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkCertification();
                        }
                    }, 5 * 1000);
                }

                @Override
                public void doSucess(String result) {
                    Log.e(TAG, "CHECK请求成功,result:" + result);
                    // Only the exact body "2" starts the worker with the uid from the MAKE reply;
                    // any other body ends the flow with no retry.
                    if (result.equals("2")) {
                        start(context, uid);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * x-sign is the digest of the token followed by the Unix time in seconds, for example token
     * "abc" at time 1234 gives digest("abc1234"). x-time carries the same seconds, so both values
     * come from one clock reading.
     */
    private Map<String, String> getMakeHead() {
        Map<String, String> head = new HashMap<String, String>();
        //时间戳
        long time = System.currentTimeMillis() / 1000;
        //生成算法
        StringBuffer stringBuffer = new StringBuffer(token);
        stringBuffer.append(time);
        //生成签名
        String sign = HttpUtils.digest(stringBuffer.toString());
        try {
            head.put("Content-Type", "application/x-www-form-urlencoded");
            head.put("x-fx-app-id", URLEncoder.encode("YOUR_APP_ID", "utf-8"));
            head.put("x-fx-app-secret", URLEncoder.encode("YOUR_APP_SECRET", "utf-8"));
            head.put("x-time", String.valueOf(time));
            head.put("x-sign", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return head;
    }

}
