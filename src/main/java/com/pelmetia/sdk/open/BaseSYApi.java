/*
 * Forwards every ISYApi call, both the SDK operations and the activity lifecycle hooks, to a
 * delegate supplied through setThirdApi. Until a delegate is set, each call returns without doing
 * anything. The caller must therefore inject the delegate before any of these calls is expected to
 * take effect. The class holds no other state and adds no logic of its own.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

public class BaseSYApi implements ISYApi {
    /**
     * Delegate that receives each forwarded call. It stays null until setThirdApi runs and can be
     * replaced at any time, after which later calls go to the new delegate.
     */
    private ISYApi thirdApi;


    /**
     * Every method below follows the same null-guarded pattern: with no delegate, the call is
     * dropped without an error or any report.
     */
    @Override
    public void initSdk(Context context) {
        if (thirdApi != null){
            thirdApi.initSdk(context);
        }
    }

    @Override
    public void login(Activity activity) {
        if (thirdApi != null){
            thirdApi.login(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        if (thirdApi != null){
            thirdApi.logout(activity);
        }
    }

    @Override
    public void exit(Activity activity) {
        if (thirdApi != null){
            thirdApi.exit(activity);
        }
    }

    /**
     * The order and activity reach the delegate unchanged and in the same order. Nothing is
     * validated here, so a null order is passed on as is.
     */
    @Override
    public void pay(SYOrderInfo syOrderInfo, Activity activity) {
        if (thirdApi != null){
            thirdApi.pay(syOrderInfo,activity);
        }
    }

    @Override
    public void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity) {
        if (thirdApi != null){
            thirdApi.submitRoleInfo(syRoleInfo,activity);
        }
    }

    @Override
    public void showFloatWindow(Activity activity) {
        if (thirdApi != null){
            thirdApi.showFloatWindow(activity);
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        if (thirdApi != null){
            thirdApi.switchAccount(activity);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (thirdApi != null){
            thirdApi.onCreate(activity);
        }
    }

    /**
     * Lifecycle hooks pass on all of their arguments exactly as given, including the Intent,
     * request codes and result arrays.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (thirdApi != null){
            thirdApi.onNewIntent(activity,intent);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (thirdApi != null){
            thirdApi.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (thirdApi != null){
            thirdApi.onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (thirdApi != null){
            thirdApi.onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (thirdApi != null){
            thirdApi.onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (thirdApi != null){
            thirdApi.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (thirdApi != null){
            thirdApi.onDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (thirdApi != null){
            thirdApi.onActivityResult(activity,requestCode,resultCode,data);
        }
    }

    /**
     * Injects the delegate. Passing null turns every forwarding method back into a no-op.
     */
    public void setThirdApi(ISYApi thirdApi) {
        this.thirdApi = thirdApi;
    }

    @Override
    public void onBackPressed(Activity activity){
        if (thirdApi != null){
            thirdApi.onBackPressed(activity);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (thirdApi != null){
            thirdApi.onConfigurationChanged(activity,newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (thirdApi != null){
            thirdApi.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
        }
    }
}
