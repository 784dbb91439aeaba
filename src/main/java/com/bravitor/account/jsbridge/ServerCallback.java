/*
 * Replies to one page request by running a script in the WebView that calls the page's onCallback
 * with the stored id and the data. Both are JSON-quoted, so quotes inside them cannot end the
 * string early.
 */
package com.bravitor.account.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 把结果回给页面：调用页面的 JsBridge.onCallback(callbackId, data)
 */
public class ServerCallback {
	private final WebView webView;
	private final String callbackId;

	ServerCallback(WebView webView, String callbackId) {
		this.webView = webView;
		this.callbackId = callbackId;
	}

	public void callback(String data) {
		// Null data is sent as an empty string, and the window.JsBridge guard makes the call a
		// no-op on pages without the bridge.
		final String script = "javascript:window.JsBridge&&JsBridge.onCallback(" + JSONObject.quote(callbackId) + ","
				+ JSONObject.quote(data == null ? "" : data) + ")";
		// Posted to the main looper because the WebView must be driven from its UI thread, so
		// callback may be called from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(script);
			}
		});
	}
}
