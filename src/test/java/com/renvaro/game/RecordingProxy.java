/*
 * Stands in for the channel adapter: each call that carries data appends a text entry to `calls`,
 * such as "pay:" plus the data or "crash:" plus the exception message, and tests search that list
 * afterwards. The activity lifecycle hooks do nothing.
 */
package com.renvaro.game;

import android.content.Intent;
import android.os.Bundle;

import com.raldenor.txsdk.controller.IThirdProxy;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.util.ArrayList;
import java.util.List;

/** Records what the shell hands to its channel adapter. */
class RecordingProxy implements IThirdProxy {
    /**
     * Entries in the order the calls arrive.
     */
    final List<String> calls = new ArrayList<>();

    public String getEnterLink() { return ""; }
    /**
     * Answers at once with null, so start-up waiting on the adapter goes on without delay.
     */
    public void initSDK(RaldeNorCallBackListener<Void> callback) { callback.onCallback(null); }
    public void preSDKLogin() { calls.add("preSDKLogin"); }
    public void methodInvoke(String method, String data) { calls.add(method + ":" + data); }
    public void reportCrash(Throwable e) { calls.add("crash:" + e.getMessage()); }
    public void loginOut(String data) { calls.add("loginOut"); }
    public void onMainActivityCreate(Bundle bundle) { }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    public void onActivityNewIntent(Intent intent) { }
    public void onActivityBackPress() { }
    public void onActivityRestart() { }
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) { }
    public void startPay(String data) { calls.add("pay:" + data); }
    public String getPayFlag() { return "yd"; }
}
