package com.bravitor.account.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与SDK的桥：页面调用 window.JsBridge.call(方法名, 参数JSON, 回调id)，由注册的 SimpleServerHandler 处理
 */
public final class JsBridge {
	public static boolean DEBUG = false;
	private final WebView webView;
	private final Map<String, SimpleServerHandler> handlers = new HashMap<String, SimpleServerHandler>();
	private String pageUrl;

	public JsBridge(WebView webView) {
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "JsBridge");
	}

	public void register(SimpleServerHandler handler) {
		handlers.put(handler.getHandlerName(), handler);
	}

	/** 页面加载完成：记下页面地址，通知页面桥已可用 */
	public void monitor(String url) {
		pageUrl = url;
		webView.loadUrl("javascript:window.onJsBridgeReady&&onJsBridgeReady()");
	}

	@JavascriptInterface
	public void call(String handlerName, String paramJson, String callbackId) {
		if (DEBUG) {
			Log.e("hz", "JsBridge call " + handlerName + " from " + pageUrl);
		}
		SimpleServerHandler handler = handlers.get(handlerName);
		if (handler != null) {
			handler.handle(paramJson, new ServerCallback(webView, callbackId));
		}
	}
}
