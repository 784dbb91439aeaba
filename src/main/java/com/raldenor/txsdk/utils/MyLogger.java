/*
 * Forwards messages to LogUtils under the fixed tag txsdk; the two-argument i puts the caller's
 * tag in front of the message instead of using it as the log tag.
 */
package com.raldenor.txsdk.utils;

import com.pelmetia.sdk.core.utils.LogUtils;

/** 壳的日志, 输出到 logcat */
public class MyLogger {
    private static final String TAG = "txsdk";

    public static void i(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(TAG, tag + " " + msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }

    public static void w(String msg) {
        LogUtils.w(TAG, msg);
    }

    public static void d(String msg) {
        LogUtils.d(TAG, msg);
    }
}
