/*
 * Static web view callbacks that write console messages, focus requests and before-unload messages
 * to the logger; progress updates are ignored.
 */
package com.raldenor.txsdk.res;

import android.view.View;

import com.raldenor.txsdk.utils.MyLogger;

public class MyUIClient {

    public static void onProgressChanged(int i) {
    }

    public static void onConsoleMessage(String s) {
        MyLogger.i("webview 输出信息："+s);
    }

    public static void onRequestFocus(View view) {
        MyLogger.i("webview 即将获取焦点");
    }

    public static void onJsBeforeUnload(View view, String url, String message) {
        MyLogger.i("webview 即将unload："+message);
    }
}
