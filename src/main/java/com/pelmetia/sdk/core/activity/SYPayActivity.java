/*
 * Loads the payment form passed as the data extra into a full-screen WebView and opens non-web
 * links in other apps. It returns no result to its caller.
 */
package com.pelmetia.sdk.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmetia.sdk.core.utils.LogUtils;

/**
 * H5支付页：显示下单接口返回的支付表单（data），微信/支付宝的唤起地址交给系统打开
 */
public class SYPayActivity extends SYBaseActivity {
    private static final String TAG = "SYPayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix also covers https, which stays in the page. Any other scheme goes to
                // the system and is consumed even if no app opens it.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    LogUtils.e(TAG, "无法打开支付应用:" + url);
                }
                return true;
            }
        });
        setContentView(webView);
        String data = getIntent().getStringExtra("data");
        LogUtils.i(TAG, "订单:" + getIntent().getStringExtra("ordernumber"));
        // Data starting with http is loaded as an address; anything else is loaded as inline HTML
        // in UTF-8.
        if (data != null && data.startsWith("http")) {
            webView.loadUrl(data);
        } else {
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
