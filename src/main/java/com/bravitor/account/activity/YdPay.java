/*
 * Initializes a payment and account SDK, starts payments, checks for app updates and re-queries
 * saved orders. initChannel stores the app id and key and requests a channel id, and
 * channelListener then calls initSDK on every path. initSDK sends the registration-limit request,
 * the update check and, while the device is not yet marked active, the activation request, and
 * then re-queries every order id saved under the "pay_order" preference. pay needs initChannel to
 * have run first, because checkSdkInit requires APPID, DEVELOPER_KEY and isInitSucc; the checkout
 * result comes back through onPayResult to the stored listener. When an update is offered,
 * downloadSDKListener shows myDialog, and downloadListener drives that same dialog through
 * download and install.
 */
package com.bravitor.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bravitor.account.YDAccount;
import com.bravitor.account.listener.DownloadListener;
import com.bravitor.account.listener.OnYdPayListener;
import com.bravitor.account.net.DownloadTask;
import com.bravitor.account.net.HttpResponseHandler;
import com.bravitor.account.net.YdPayHttpUsage;
import com.bravitor.account.ui.BoxDialog;
import com.bravitor.account.ui.DownloadDialog;
import com.bravitor.account.util.DeviceUtils;
import com.bravitor.account.util.PackageUtils;
import com.bravitor.account.util.PreferenceUtils;
import com.bravitor.account.util.ResUtils;
import com.bravitor.account.util.UserInfoUtils;
import com.bravitor.account.util.YDLogger;
import com.u8.control.MutilChannelPackageUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Used through the lazily created instance from getInstance, while the app id, key and init flag
 * are static and shared by all callers.
 */
public class YdPay {
    public static final String PAY_RESULT_ACTION = "com.bravitor.account.activity.YdCheckoutActivity.action";
    /**
     * Empty until initChannel receives non-empty values; while either stays empty, checkSdkInit
     * rejects every pay call.
     */
    public static String APPID = "";
    public static String DEVELOPER_KEY = "";
    private static YdPay payObj;
    /**
     * Set to true by initSDK as soon as its requests have been issued, and by initSDKListener;
     * only an exception inside initSDK sets it to false.
     */
    public static boolean isInitSucc = false;
    private static final String REYUN_APPID = "REYUN_APPID";

    /**
     * Replaced only when pay receives a non-null listener, so a later pay call with null keeps
     * reporting to the earlier listener.
     */
    private OnYdPayListener payListener;
    /**
     * Time in milliseconds of the last pay call that passed validation, used to drop rapid repeat
     * calls.
     */
    private long lastClickTime = 0;
    /**
     * Each response handler in this class is created with the main Looper.
     */
    private HttpResponseHandler initSDKListener = new HttpResponseHandler(Looper.getMainLooper()) {

        @Override
        public void onFailure(int error_code) {
            Log.e("hz", "Bravitor Pay initSDK onFailure errorCode:"
                    + error_code);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            Log.e("hz", "response:" + response);
            // The device is marked active as soon as any response arrives and before it is parsed,
            // so later initSDK calls skip the activation request even if this body is not 200 or
            // fails to parse.
            PreferenceUtils.setPrefBoolean("is_device_active",true);
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("statusCode") == 200) {
                    isInitSucc = true;
                } else {
                    isInitSucc = true;
                    json.getString("statusInfo");
                }
            } catch (Exception e) {
                Log.e("hz", "Bravitor Pay initSDK failure, caused by "
                        + e.getMessage());
            }
        }
    };

    /**
     * 用户一证一账Switch
     */
    private HttpResponseHandler registLimitSDKListener = new HttpResponseHandler(Looper.getMainLooper()) {

        @Override
        public void onFailure(int error_code) {
            Log.e("hz", "Bravitor Pay initSDK onFailure errorCode:"
                    + error_code);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            Log.e("hz", "limitRegister: " + response);
            try {
                JSONObject json = new JSONObject(response);
                // oneRegisterSwitch is stored only on status 200; on any other status, on a parse
                // error or on a request failure, the stored "limit_register" value is left
                // unchanged.
                if (json.getInt("statusCode") == 200) {
                    JSONObject content = json.getJSONObject("content");
                    PreferenceUtils.setPrefInt("limit_register", content.getInt("oneRegisterSwitch"));
                }
            } catch (Exception e) {
                Log.e("hz", "limitRegister failure, caused by " + e.getMessage());
            }
        }
    };

    /**
     * 检测游戏版本及地址
     */
    private HttpResponseHandler downloadSDKListener = new HttpResponseHandler(Looper.getMainLooper()) {

        @Override
        public void onFailure(int error_code) {
            Log.e("hz", "Bravitor Pay initSDK onFailure errorCode:"
                    + error_code);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {
            Log.e("hz", "downloadSDKListener: " + response);
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("statusCode") == 200) {
                    JSONObject content = json.getJSONObject("content");
                    String url = content.getString("updateUrl");
                    content.getInt("version");
                    int updateSwitch = content.getInt("updateSwitch");
                    String versionDesc = content.getString("versionDesc");
                    // An updateSwitch of 1 shows the dialog on every check and makes it
                    // non-closable; any other value shows it at most once per calendar day.
                    // showDownlownDialog stores today's date, so a second check on the same day
                    // finds compareDate true and shows nothing.
                    if (updateSwitch == 1) {
                        showDownlownDialog(versionDesc, url, updateSwitch);
                    } else {
                        if (!compareDate())
                            showDownlownDialog(versionDesc, url, updateSwitch);
                    }
                } else {
                    // A status other than 200 means no update is offered, so APK files left from
                    // an earlier download are removed.
                    deleteApk();
                }

            } catch (Exception e) {
                Log.e("hz", "downloadSDKListener failure, caused by " + e.getMessage());
            }
        }
    };

    /**
     * 区分渠道号
     */
    private HttpResponseHandler channelListener = new HttpResponseHandler(Looper.getMainLooper()) {

        @Override
        public void onFailure(int error_code) {
            Log.e("hz", "Bravitor Pay initSDK onFailure errorCode:"
                    + error_code);
            // A failed channel lookup still continues with initSDK and leaves the stored
            // "channelId" preference as it was.
            initSDK();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String response) {

            Log.e("hz", "response:" + response);
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("statusCode") == 200) {
                    JSONObject content = json.getJSONObject("content");
                    String channelId = content.getString("channelId");
                    // A 200 reply with an empty channelId falls back to the channel read from the
                    // app's metadata.
                    if (!TextUtils.isEmpty(channelId)) {
                        Log.e("hz", "channelId:" + channelId);
                        PreferenceUtils.setPrefString("channelId", channelId);
                    } else {
                        setLocalChannelId();
                    }
                } else {
                    setLocalChannelId();
                }
                // initSDK is reached on success, on a non-200 status, on a parse exception and in
                // onFailure, so setup always continues after the channel lookup.
                initSDK();
            } catch (Exception e) {
                initSDK();
                Log.e("hz", "Bravitor Pay initSDK failure, caused by "
                        + e.getMessage());
            }
        }
    };

    /**
     * The instance is created lazily with no synchronization, so the first call should come from a
     * single thread.
     */
    public static YdPay getInstance() {
        if (payObj == null) {
            payObj = new YdPay();
        }
        return payObj;
    }

    /**
     * Returns false at the first empty field, checked in the order orderId, orderName, userId,
     * productNo, and logs which field failed.
     */
    private static boolean checkExtra(String orderId, String orderName,
                                      String userId, String productNo) {
        if (TextUtils.isEmpty(orderId)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(orderId).");
            return false;
        }
        if (TextUtils.isEmpty(orderName)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(orderName).");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(userId).");
            return false;
        }
        if (TextUtils.isEmpty(productNo)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(productNo).");
            return false;
        }
        return true;
    }

    /**
     * The same checks as the four-argument form, plus price must be positive: a price of 0 or less
     * is rejected.
     */
    private static boolean checkExtra(String orderId, String orderName,
                                      String userId, String productNo, int price) {
        if (TextUtils.isEmpty(orderId)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(orderId).");
            return false;
        }
        if (TextUtils.isEmpty(orderName)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(orderName).");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(userId).");
            return false;
        }
        if (TextUtils.isEmpty(productNo)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(productNo).");
            return false;
        }
        if (price <= 0) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数(price).");
            return false;
        }
        return true;
    }

    /**
     * The checks run in the order APPID, DEVELOPER_KEY, then isInitSucc, and the log names the
     * first one that fails.
     */
    public static boolean checkSdkInit() {
        if (TextUtils.isEmpty(YdPay.APPID)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检查APPID.");
            return false;
        }
        if (TextUtils.isEmpty(YdPay.DEVELOPER_KEY)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检查OPENKEY.");
            return false;
        }
        if (!isInitSucc) {
            Log.e("hz", "YdPay.pay接口调用失败，请检查包签名的MD5值是否在后台配置.");
            return false;
        }
        return true;
    }

    /**
     * Validates, drops repeated calls, stores the listener and starts YdCheckoutActivity with the
     * order extras. Rejected calls return silently and never reach the listener.
     */
    public void pay(final Context context, String orderId, String orderName,
                    String userId, String productNo, int price, String userpara,
                    String payPointId, String callbackUrl, OnYdPayListener payListener) {

        if (!checkSdkInit()) {
            Log.e("hz", "YdPay.pay接口调用失败，请首先调用初始化.");
            return;
        }

        if (!checkExtra(orderId, orderName, userId, productNo, price)) {
            Log.e("hz", "YdPay.pay接口调用失败，请检测传入参数.");
            return;
        }


        // A call within 200 ms of the last accepted one is dropped. With an accepted call at
        // t=1000, a call at t=1150 is dropped (150 ≤ 200), and one at t=1201 is accepted. Calls
        // rejected by validation do not move lastClickTime.
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime <= 200) {
            return;
        }

        lastClickTime = curClickTime;

        if (payListener != null) {
            this.payListener = payListener;
        }

        Intent intent = new Intent(context, YdCheckoutActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderName", orderName);
        intent.putExtra("productNo", productNo);
        intent.putExtra("price", price);
        intent.putExtra("callbackUrl", callbackUrl);
        // The "userpara" extra is added only when non-empty, so the checkout screen finds it
        // absent otherwise.
        if (!TextUtils.isEmpty(userpara)) {
            intent.putExtra("userpara", userpara);
        }
        context.startActivity(intent);
    }

    /**
     * Entry point of initialization. Null context or empty appid or openKey stops here before
     * APPID, DEVELOPER_KEY or preferences are set.
     */
    public void initChannel(Context context, String appid, String openKey) {
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(openKey)
                || context == null) {
            Log.e("hz", "支付SDK初始化失败，请检测传入参数是否为空");
            return;
        }
        APPID = appid;
        DEVELOPER_KEY = openKey;

        // Preferences are initialized before the channel request, because every response handler
        // here reads or writes them.
        PreferenceUtils.initPreferenceUtils(context);
        DeviceUtils.saveUa(context);
        try {
            // The result arrives asynchronously in channelListener, which then calls initSDK.
            YdPayHttpUsage.getChannelId(appid, openKey, channelListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initSDK() {
        Log.e("hz", "reYunAppKey channeId: " + getChannelInfo());
        YDLogger.traceLogging();
        try {
            YdPayHttpUsage.getRegistLimit(APPID, DEVELOPER_KEY, registLimitSDKListener);
            // YDAccount.ydActivity supplies the channel id and version code here and is used again
            // by the update dialog, so it must be set before initialization.
            YdPayHttpUsage.getDownloadUrl(APPID, DEVELOPER_KEY, PackageUtils.getLocalChannelId(YDAccount.ydActivity), PackageUtils.getVersionCode(YDAccount.ydActivity), downloadSDKListener);
            // 设备尚未激活时才上报初始化事件
            if (!PreferenceUtils.getPrefBoolean("is_device_active", false)) {
                YdPayHttpUsage.initSDK(APPID, DEVELOPER_KEY,
                        initSDKListener);
                // When no account is stored yet, the contents of the "y_uid" file are copied into
                // the "account_password" preference; an empty file leaves the preference empty.
                String account = PreferenceUtils.getPrefString("account_password", "");
                if (TextUtils.isEmpty(account)) {
                    String privateUid = UserInfoUtils.readTxtFile(YDAccount.ydActivity, "y_uid");
                    if (!TextUtils.isEmpty(privateUid)) {
                        PreferenceUtils.setPrefString("account_password", privateUid);
                        Log.e("hz", "account:" + account);
                    }

                }
            }

            // This flag does not wait for any response; it only reflects that the requests above
            // were issued without throwing.
            isInitSucc = true;
        } catch (Exception e) {
            isInitSucc = false;
            Log.e("hz", "isInitSucc = false");
            e.printStackTrace();
        }
        // Runs only on API level 28 (Android P) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            closeAndroidPDialog();
        }

        // Orders saved under "pay_order" are re-queried on every initialization.
        queryPayResult();
    }

    /**
     * Each reflective block has its own catch, so a failure in the first does not skip the second.
     * The second sets the field named mHiddenApiWarningShown to true on the current
     * ActivityThread.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLocalChannelId() {
        String channelId = MutilChannelPackageUtils.getChannelFromMeta(YDAccount.ydActivity);
        // An empty metadata channel is stored as "yd".
        PreferenceUtils.setPrefString("channelId", channelId.isEmpty() ? "yd" : channelId);
    }

    /**
     * Forwards the checkout result to the last non-null listener passed to pay; if there is none,
     * the result is dropped.
     */
    public void onPayResult(int resultCode, String msg) {
        if (payListener != null) {
            payListener.onPayResult(resultCode, msg);
        }
    }

    public String getChannelInfo() {
        return PackageUtils.getCHANNELID(YDAccount.ydActivity);
    }

    public String getExtInfo() {
        return PackageUtils.buildExt(YDAccount.ydActivity);
    }

    public void createRole(String userId, String userName) {
        YdPayHttpUsage.onEventCreateRole(APPID, DEVELOPER_KEY,
                userId, userName, null);
    }

    /**
     * The "pay_order" preference holds a JSON object whose keys are order ids, and each key gets
     * its own query. The default "{}" yields no requests, and malformed JSON is caught and logged.
     */
    public void queryPayResult() {
        String order_json = PreferenceUtils.getPrefString("pay_order", "{}");
        try {
            if (!TextUtils.isEmpty(order_json)) {
                JSONObject json = new JSONObject(order_json);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    final String orderId = iterator.next();
                    // 服务器应答后才移除；网络失败时保留，下次再查
                    YdPayHttpUsage.orderResultQuery(APPID, DEVELOPER_KEY, orderId, new HttpResponseHandler(Looper.getMainLooper()) {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(int error_code) {
                            glWXHandler.onFailure(error_code);
                        }

                        @Override
                        public void onSuccess(String response) {
                            // The key is removed before glWXHandler parses the reply, so a reply
                            // with a non-200 status or an empty orders array still removes the
                            // order.
                            PreferenceUtils.removeJsonKey("pay_order", orderId);
                            glWXHandler.onSuccess(response);
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("hz", "queryPayResult error:" + e);
        }
    }

    /***
     * 支付结果查询
     */
    final HttpResponseHandler glWXHandler = new HttpResponseHandler(Looper.getMainLooper()) {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(int error_code) {
            Log.e("hz", "glWXHandler onFailure errorCode:" + error_code);
        }

        @Override
        public void onSuccess(String response) {
            Log.e("hz", "glWXHandler response : " + response);
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("statusCode") == 200) {
                    JSONArray orders = json.getJSONArray("orders");
                    if (orders.length() > 0) {
                        JSONObject order_json = orders.getJSONObject(0);
                        dealWithPayResult(order_json);
                    }
                } else {
                    Log.e("hz", "GL WX Query Pay Result Failure!");
                }
            } catch (Exception e) {
                Log.e("hz", "GL WX Query Pay Result Failure!");
            }
        }
    };

    /**
     * A device id is written to the "y_yddid" file only when none is read back, so an existing id
     * is kept across calls.
     */
    public void setUdid() {
        String reyunDeviceId = UserInfoUtils.getUdidInfo(YDAccount.ydActivity, "/Android/qsdb/", "y_yddid");
        Log.e("hz:","y_yddid:" + reyunDeviceId);
        if (TextUtils.isEmpty(reyunDeviceId)) {
            String deviceID = DeviceUtils.getDeviceUUID();
            Log.e("hz:","y_yddid myUdid:" + deviceID);
            UserInfoUtils.writeTxtToFile(deviceID, UserInfoUtils.getUdidInfoPath(YDAccount.ydActivity, "/Android/qsdb/"), "y_yddid");
        }
    }

    public String mDownloadUrl;

    /**
     * Today's date is recorded first, which lets compareDate suppress the non-forced prompt for
     * the rest of the day. Each call replaces the myDialog field, and downloadListener always acts
     * on that latest dialog.
     */
    public void showDownlownDialog(String versionDesc, final String url, int updateSwitch) {

        setActiveTime();
        mDownloadUrl = url;
        ResUtils.setPkgName(YDAccount.ydActivity, YDAccount.ydActivity.getPackageName());
        myDialog = new DownloadDialog(YDAccount.ydActivity, updateSwitch);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setTitle("发现新版本，现在更新?");
        myDialog.setMessage(versionDesc);

        myDialog.setYesOnclickListener(new DownloadDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {
                // Each confirm click starts a new DownloadTask for this url.
                new DownloadTask(YDAccount.ydActivity, downloadListener).execute(url);
            }
        });

        myDialog.setNoOnclickListener(new DownloadDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });

        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
        if (updateSwitch == 1) {
            // setUnClose is applied after show, and only for a forced update (updateSwitch 1).
            myDialog.setUnClose();
        }
    }

    /**
     * Every callback updates the current myDialog, so showDownlownDialog must have run before a
     * download starts.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onSuccess(Uri uri) {
            // The uri is kept in mUri so the install button can restart installation later.
            mUri = uri;
            // 下载完成安装，更新下载界面
            myDialog.reSetTitle("下载完成");
            myDialog.setDownloadProgress("安装新版本");
            myDialog.setOnInstallListener(new DownloadDialog.onInstallListener() {
                @Override
                public void onInstallOnclick() {
                    installGame(mUri);
                }
            });

            // Installation starts at once; the install button added above lets the user start it
            // again if that screen is left.
            installGame(uri);
        }

        @Override
        public void onProgress(int progress) {
            myDialog.setDownloadProgress("正在下载:" + progress + "%，请勿退出");
        }

        @Override
        public void onCanceled(Uri uri) {
            // A canceled download also saves and installs the uri it reports, and the button then
            // offers to install it again.
            mUri = uri;
            installGame(uri);
            myDialog.setDownloadProgress("立即更新");
            myDialog.setOnInstallListener(new DownloadDialog.onInstallListener() {
                @Override
                public void onInstallOnclick() {
                    installGame(mUri);
                }
            });
        }

        @Override
        public void onFailed() {

            myDialog.reSetTitle("下载失败，请检查网络");
            myDialog.setDownloadProgress("点击重试");
            myDialog.setOnInstallListener(new DownloadDialog.onInstallListener() {
                @Override
                public void onInstallOnclick() {
                    // Retry downloads mDownloadUrl, the url from the latest showDownlownDialog
                    // call.
                    new DownloadTask(YDAccount.ydActivity, downloadListener).execute(mDownloadUrl);
                }
            });
        }
    };
    public DownloadDialog myDialog;
    private Uri mUri;

    /**
     * Opens the APK with ACTION_VIEW and the package-archive MIME type in a new task, and grants
     * read and write permission on the uri to the handling app.
     */
    private void installGame(final Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        YDAccount.ydActivity.startActivity(intent);
    }

    public void installGameDialog(String versionDesc, int updateSwitch) {
        ResUtils.setPkgName(YDAccount.ydActivity, YDAccount.ydActivity.getPackageName());
        // This local BoxDialog shadows the myDialog field, so it does not affect the download
        // dialog, and both of its buttons only dismiss it.
        final BoxDialog myDialog = new BoxDialog(YDAccount.ydActivity);

        Window window = myDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.setTitle("发现新版本，现在更新？");
        myDialog.setMessage(versionDesc);

        myDialog.setYesOnclickListener("确认", new BoxDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {
                myDialog.dismiss();
            }
        });

        myDialog.setNoOnclickListener("取消", new BoxDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    private void setActiveTime() {
        Calendar c = Calendar.getInstance();
        PreferenceUtils.setPrefInt("year", c.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added: March is stored as 3, matching how
        // compareDate reads it back.
        PreferenceUtils.setPrefInt("month", c.get(Calendar.MONTH) + 1);
        PreferenceUtils.setPrefInt("day", c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns false when any stored part is 0, which is the case before any date has been
     * recorded, so the first check shows the prompt. It returns true only when the stored year,
     * month and day all equal today's.
     */
    public boolean compareDate() {
        boolean isSameDay = false;
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int year = PreferenceUtils.getPrefInt("year", 0);
        int month = PreferenceUtils.getPrefInt("month", 0);
        int day = PreferenceUtils.getPrefInt("day", 0);
        if (year != 0 && month != 0 && day != 0) {
            if (year == currentYear && month == currentMonth && day == currentDay) {
                isSameDay = true;
            } else {
                isSameDay = false;
            }
        }
        return isSameDay;
    }

    /**
     * Deletes every file whose name contains ".apk" anywhere in the app's external "download"
     * files directory.
     */
    private void deleteApk() {
        String path = YDAccount.ydActivity.getExternalFilesDir("download").getAbsolutePath();
        File file = new File(path);
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.getName().contains(".apk")) {
                Log.e("hz", "contains .apk" + f.getName());
                f.delete();
            }
        }
    }

    public void dealWithPayResult(JSONObject json) {
        int status = json.optInt("status");
        json.optString("outTradeNo");
        int amount = json.optInt("amount");
        int needCallBall = json.optInt("needCallBall");//0代表不用回调。1代表需要回调
        if (status == 1) {//支付成功
            if (needCallBall == 1) {//回调
                // amount is in hundredths and is scaled by 0.01, so 650 gives 6.5; this happens
                // only when status is 1 and needCallBall is 1, and the value is only logged.
                float price = (float) (amount * 0.01);
                Log.e("hz", "Tracking.setPayment price = " + price);
            }
        }
    }
}
