package com.raldenor.txsdk.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldenor.txsdk.res.MyUIClient;

/** 游戏页的 WebView */
public class RaldenorWebView extends WebView {

    public RaldenorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyUIClient.onProgressChanged(newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                MyUIClient.onConsoleMessage(consoleMessage.message());
                return true;
            }

            @Override
            public void onRequestFocus(WebView view) {
                MyUIClient.onRequestFocus(view);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                MyUIClient.onJsBeforeUnload(view, url, message);
                return super.onJsBeforeUnload(view, url, message, result);
            }
        });
    }
}
