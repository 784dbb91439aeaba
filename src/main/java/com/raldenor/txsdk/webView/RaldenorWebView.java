/*
 * Builds the game's WebView with JavaScript and DOM storage on. Every resource request and load
 * error is handed, as a URL string, to a MyResourceClient held inside the WebViewClient, so each
 * RaldenorWebView has its own. Progress, console, focus and before-unload events go to
 * MyUIClient's static methods.
 */
package com.raldenor.txsdk.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldenor.txsdk.res.MyResourceClient;
import com.raldenor.txsdk.res.MyUIClient;

/** 游戏页的 WebView: 资源请求经 MyResourceClient (本地缓存), 页面事件经 MyUIClient */
public class RaldenorWebView extends WebView {

    public RaldenorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            private final MyResourceClient resources = new MyResourceClient();

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A null return lets the WebView fetch the URL itself; any response
                // MyResourceClient returns is served in place of the network.
                return resources.shouldInterceptRequest(request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                resources.onReceivedError(request.getUrl().toString(), String.valueOf(error.getDescription()));
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyUIClient.onProgressChanged(newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                MyUIClient.onConsoleMessage(consoleMessage.message());
                // Returning true marks the message as handled, so the WebView's default console
                // logging is skipped.
                return true;
            }

            @Override
            public void onRequestFocus(WebView view) {
                MyUIClient.onRequestFocus(view);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                MyUIClient.onJsBeforeUnload(view, url, message);
                // MyUIClient only observes the event; the default handling still decides what
                // happens with the JsResult.
                return super.onJsBeforeUnload(view, url, message, result);
            }
        });
    }
}
