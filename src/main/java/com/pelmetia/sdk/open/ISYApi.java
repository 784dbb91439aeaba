/*
 * Declares what a channel (third-party) SDK adapter must implement: account, payment, role-report
 * and exit operations, plus forwarders for the host Activity's lifecycle, result and permission
 * callbacks. Every call except initSdk, which takes a Context, is handed the Activity to act on.
 * Order and role data arrive as SYOrderInfo and SYRoleInfo.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;

/**
 * Describe: 渠道（第三方）SDK适配接口
 */
public interface ISYApi {
    void initSdk(Context context);

    void login(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void pay(SYOrderInfo info, Activity activity);

    void submitRoleInfo(SYRoleInfo info, Activity activity);

    void showFloatWindow(Activity activity);

    void switchAccount(Activity activity);

    /**
     * From here down, each hook matches the Activity callback of the same name, so the adapter
     * sees the game Activity's lifecycle.
     */
    void onCreate(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
