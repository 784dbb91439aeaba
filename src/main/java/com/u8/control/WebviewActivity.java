/*
 * Shows the page from the "url" extra in a WebView with JavaScript on. The layout and view ids are
 * looked up by name at run time, so they come from the app package's resources.
 */
package com.u8.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户协议 / 隐私政策页面，加载 extra "url"。
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("activity_webview", "layout", getPackageName()));
        WebView webView = findViewById(getResources().getIdentifier("webview_contenter", "id", getPackageName()));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(getResources().getIdentifier("webview_close_btn", "id", getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }
}
