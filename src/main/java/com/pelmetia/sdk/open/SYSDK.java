/*
 * Public entry point of the SDK: a lazily created singleton that game code calls for init,
 * account, payment, role and Activity lifecycle events. Account, payment, role and certification
 * calls go through one SYSDKManager, which picks test-mode or third-party handling, while
 * floating-window and lifecycle calls go straight to the BaseSYApi wrapper. Most calls first
 * record their name with CheckUtils and log it. The singleton also holds the current Context,
 * which later code reads through getActivity, and initSdk has to run before the manager-backed
 * calls because it wires the manager to the wrappers.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.SDKConfing;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.core.utils.ApplicationUtils;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.permission.PermissionUtils;

/**
 * Describe: SDK对外调用接口
 */
public class SYSDK {

    /**
     * Written only inside the synchronized block; volatile makes the fully built instance visible
     * to threads that read it on the unsynchronized fast path in getInstance.
     */
    private static volatile SYSDK sdk = null;
    private final static String TAG = "SYSDK";
    private SYSDKManager sysdkManager = new SYSDKManager();
    /**
     * Wrapper that forwards to the ISYApi installed by setThirdApi; the field is never reassigned,
     * so references handed out by getThirdApi keep pointing at it after later setThirdApi calls.
     */
    private BaseSYApi thirdApi = new BaseSYApi();
    /**
     * Same wrapper pattern for the game's result listener; getSDKListener returns this object, not
     * the listener passed in.
     */
    private BaseSdkResult sdkResultListener = new BaseSdkResult();
    private CallBack callBack = new CallBack();
    /**
     * Last Context passed to initSdk, login, onCreate or onResume; getActivity yields null unless
     * it is an Activity.
     */
    public Context context;

    private SYSDK() {


    }

    /**
     * 获取SDK类
     *
     * @return
     */
    public static SYSDK getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner one stops two threads that both saw null from building two instances.
        if (sdk == null) {
            synchronized (SYSDK.class) {
                if (sdk == null) {
                    sdk = new SYSDK();
                }

            }
        }
        return sdk;
    }

    /**
     * SDK初始化
     *
     * @param context
     */
    public void initSdk(Context context) {
        // Delegates with isDebug false; TEST_MODE keeps whatever value SDKConfing already holds.
        initSdk(context, false);
    }

    /**
     * SDK初始化判断测试模式
     * @param context
     * @param isDebug
     * @param isTestMode 测试模式
     */
    public void initSdkTestMode(Context context, boolean isDebug, boolean isTestMode) {
        // Set before initSdk because both this class and SYSDKManager read TEST_MODE during
        // initialization.
        SDKConfing.TEST_MODE = isTestMode;
        initSdk(context, isDebug);
    }

    /**
     * SDK初始化（日志固定开启；测试模式按SDKConfing.TEST_MODE，默认开启）
     *
     * @param context
     * @param isDebug
     */
    public void initSdk(Context context, boolean isDebug) {
        CheckUtils.getInstance().setResult("initSdk");
        LogUtils.i(TAG, "initSdk");
        // Logging is switched on here whatever isDebug holds.
        LogUtils.DEBUG = true;
        this.context = context;
        // Must run before sysdkManager.initSdk, because the manager copies the API and listener
        // wrappers from this singleton at that point.
        setInitThird();
        //请求权限
        if (SDKConfing.TEST_MODE){
            // getActivity returns null when initSdk was given a non-Activity Context, such as the
            // Application.
            PermissionUtils.getInstance().requestPermission(getActivity());
        }
        sysdkManager.initSdk(context);

    }

    /**
     * 实例他方Api
     */
    private void setInitThird(){
        try{
            // Loaded by name, so an absent class ends as a logged ClassNotFoundException; on any
            // of the caught failures the wrapper is left as it was.
            Class<?> c = Class.forName("com.pelmetia.sdk.third.ThirdApi");
            setThirdApi((ISYApi) c.newInstance());
        }catch (ClassNotFoundException e){
            LogUtils.e(TAG, "找不到第三方api");
        }catch (IllegalAccessException e){
            LogUtils.e(TAG, "第三方api创建失败IllegalAccess");
        }catch (InstantiationException e){
            LogUtils.e(TAG, "第三方api创建失败Instantiation");
        }
    }

    /**
     * 登录
     *
     * @param activity
     */
    public void login(Activity activity) {
        CheckUtils.getInstance().setResult("login");
        LogUtils.i(TAG, "login");
        // Stored so getActivity can return this Activity, which the test-mode payment flow uses to
        // start SYPayActivity.
        context = activity;
        sysdkManager.login(activity);

    }

    /**
     * 切换账号
     *
     * @param activity
     */
    public void switchAccount(Activity activity) {
        CheckUtils.getInstance().setResult("switchAccount");
        LogUtils.i(TAG, "switchAccount");
        sysdkManager.switchAccount(activity);

    }

    /**
     * 注销登录
     *
     * @param activity
     */
    public void logout(Activity activity) {
        CheckUtils.getInstance().setResult("logout");
        LogUtils.i(TAG, "logout");
        sysdkManager.logout(activity);

    }

    /**
     * 退出
     *
     * @param activity
     */
    public void exit(Activity activity) {
        CheckUtils.getInstance().setResult("exit");
        LogUtils.i(TAG, "exit");
        sysdkManager.exit(activity);

    }

    /**
     * 支付
     *
     * @param info
     * @param activity
     */
    public void pay(SYOrderInfo info, Activity activity) {
        // Nothing is recorded with CheckUtils here; SYSDKManager.postPay records "pay" only after
        // the order passes checkPay.
        LogUtils.i(TAG, "pay");
        sysdkManager.pay(info, activity);

    }

    /**
     * 实名认证
     *
     * @param activity
     */
    public void certification(Activity activity, String uid,boolean isShow) {
        LogUtils.i(TAG, "pay");
        sysdkManager.certification(activity,uid,isShow);

    }




    /**
     * 提交角色信息
     *
     * @param syRoleInfo
     * @param activity
     */
    public void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity) {
        CheckUtils.getInstance().setResult("submitRoleInfo");
        LogUtils.i(TAG, "submitRoleInfo");
        sysdkManager.submitRoleInfo(syRoleInfo, activity);

    }

    /**
     * 显示浮窗
     *
     * @param activity
     */
    public void showFloatWindow(Activity activity) {
        CheckUtils.getInstance().setResult("showFloatWindow");
        LogUtils.i(TAG, "showFloatWindow");
        // Goes straight to the third-party wrapper, bypassing SYSDKManager and its test-mode
        // branch.
        thirdApi.showFloatWindow(activity);

    }

    /**
     * 管理生命周期
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        CheckUtils.getInstance().setResult("onCreate");
        LogUtils.i(TAG, "onCreate");
        // Keeps context and the shared Application current with the Activity being created;
        // onResume does the same, so a resumed Activity replaces an older one.
        context = activity;
        ApplicationUtils.setApplication(activity.getApplication());
        thirdApi.onCreate(activity);
    }


    /**
     * Like the other lifecycle hooks below, this only records the event, logs it and forwards it
     * to the third-party wrapper.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        CheckUtils.getInstance().setResult("onNewIntent");
        LogUtils.i(TAG, "onNewIntent");
        thirdApi.onNewIntent(activity, intent);
    }


    public void onStart(Activity activity) {
        CheckUtils.getInstance().setResult("onStart");
        LogUtils.i(TAG, "onStart");
        thirdApi.onStart(activity);
    }

    public void onRestart(Activity activity){
        CheckUtils.getInstance().setResult("onRestart");
        LogUtils.i(TAG, "onRestart");
        thirdApi.onRestart(activity);
    }


    public void onPause(Activity activity) {
        CheckUtils.getInstance().setResult("onPause");
        LogUtils.i(TAG, "onPause");
        thirdApi.onPause(activity);
    }


    public void onResume(Activity activity) {
        CheckUtils.getInstance().setResult("onResume");
        LogUtils.i(TAG, "onResume");
        context = activity;
        ApplicationUtils.setApplication(activity.getApplication());
        thirdApi.onResume(activity);
    }

    public void onStop(Activity activity) {
        CheckUtils.getInstance().setResult("onStop");
        LogUtils.i(TAG, "onStop");
        thirdApi.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        CheckUtils.getInstance().setResult("onDestroy");
        LogUtils.i(TAG, "onDestroy");
        thirdApi.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CheckUtils.getInstance().setResult("onActivityResult");
        LogUtils.i(TAG, "onActivityResult");
        thirdApi.onActivityResult(activity, requestCode, resultCode, data);
    }


    /**
     * 设置第三方自定义API实例
     *
     * @param thirdApi 自定义API实例
     */
    public void setThirdApi(ISYApi thirdApi) {

        // Installs the instance inside the existing wrapper instead of replacing the field.
        this.thirdApi.setThirdApi(thirdApi);

    }

    /**
     * 获取第三方自定义API实例
     *
     * @return 自定义API实例
     */
    public ISYApi getThirdApi() {
        // Returns the wrapper, not the instance given to setThirdApi.
        return this.thirdApi;
    }

    /**
     * 设置接口回调实例
     *
     * @param listener 第三方实现的接口
     */
    public void setSdkResultListener(ISdkResultListener listener) {
        this.sdkResultListener.setSdkResultListener(listener);
    }

    /**
     * 获取接口回调实例
     *
     * @return 第三方实例的接口
     */
    public ISdkResultListener getSDKListener() {
        return this.sdkResultListener;

    }

    /**
     * 获回调实体类
     * @return CallBack
     */
    public CallBack getCallBack(){
        return callBack;
    }

    /**
     * Returns the stored Context only when it is an Activity, else null.
     */
    public Activity getActivity() {
        if (context == null) {
            return null;
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 后退键监听
     *
     * @param activity
     */
    public void onBackPressed(Activity activity) {
        CheckUtils.getInstance().setResult("onBackPressed");
        LogUtils.i(TAG, "onBackPressed");
        thirdApi.onBackPressed(activity);
    }

    /**
     * 横竖屏切换监听
     *
     * @param activity
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        CheckUtils.getInstance().setResult("onConfigurationChanged");
        LogUtils.i(TAG, "onConfigurationChanged");
        thirdApi.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 动态权限申请监听
     * @param activity
     */
    public void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults){
        CheckUtils.getInstance().setResult("onRequestPermissionsResult");
        LogUtils.i(TAG, "onRequestPermissionsResult");
        thirdApi.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
