/*
 * Shows a payment or agreement page in a WebView built in code and placed in the layout's
 * container, and reports back to the caller through setResult. Reaching the return address counts
 * as success, while the close button or the back key counts as cancel. In agreement mode no result
 * is set, so the caller gets the platform's default canceled result.
 */
package com.bravitor.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bravitor.account.util.ResUtils;

/**
 * 网页支付页 / 支付协议页。extras: url, payWay, action（pay 或 agreement）。
 * 支付页跳到 returnurl 时结果为 success，关闭时为 cancel（extra resultCode）。
 */
public class YdWebPayActivity extends Activity {
    static final String RETURN_URL = "https://return.sample-host.example";
    private WebView webView;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the name-based layout and id lookups that follow.
        ResUtils.setPkgName(this, getPackageName());
        setContentView(ResUtils.getLayout("ydpay_activity_webpay"));
        action = getIntent().getStringExtra("action");
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openUrl(url);
            }
        });
        ((FrameLayout) findViewById(ResUtils.getId("ydpay_activity_contenter"))).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(ResUtils.getId("ydpay_activity_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith("cancel");
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** 页面内跳转：回到 returnurl 表示支付完成，外部 scheme（weixin://、alipays:// 等）交给系统 */
    boolean openUrl(String url) {
        // This is a prefix match, so any path or query after the return address still counts as
        // success.
        if (url.startsWith(RETURN_URL)) {
            finishWith("success");
            return true;
        }
        // The prefix also covers https. Every other scheme goes to the system and returns true so
        // the WebView never tries to load it, even when no app handles it and the error is only
        // printed.
        if (!url.startsWith("http")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    private void finishWith(String resultCode) {
        if (!"agreement".equals(action)) {
            Intent data = new Intent();
            data.putExtra("resultCode", resultCode);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith("cancel");
    }
}
