/*
 * Shows a short toast on the main thread from any thread, preferring the SDK's current activity
 * and falling back to the application.
 */
package com.pelmetia.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bravitor.account.util.ToastUtils;
import com.pelmetia.sdk.open.SYSDK;

/**
 * 提示：可在任意线程调用，在主线程显示
 */
public class ToastUtil {

    public static void showToast(final String msg) {
        Activity activity = SYSDK.getInstance().getActivity();
        final Context context = activity != null ? activity : ApplicationUtils.getApplication();
        // With neither an activity nor an application, the message is dropped silently.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(context, msg);
            }
        });
    }

    public static void showToastInThread(final Activity activity, final String msg) {
        // A null activity falls back to showToast. Otherwise runOnUiThread shows the toast at once
        // when already on the UI thread.
        if (activity == null) {
            showToast(msg);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(activity, msg);
            }
        });
    }
}
