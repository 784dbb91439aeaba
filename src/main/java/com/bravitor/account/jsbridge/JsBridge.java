/*
 * Exposes this object to page script as JsBridge and forwards each call to the handler registered
 * under the requested name, replying through a ServerCallback bound to the callback id. The
 * address recorded by monitor gates every call, so monitor must run each time a page finishes
 * loading.
 */
package com.bravitor.account.jsbridge;

import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面与SDK的桥：页面调用 window.JsBridge.call(方法名, 参数JSON, 回调id)，由注册的 SimpleServerHandler 处理；
 * 只处理SDK自己的用户中心页面（最近加载完成的页面地址）发来的调用
 */
public final class JsBridge {
	public static boolean DEBUG = false;
	private final WebView webView;
	private final Map<String, SimpleServerHandler> handlers = new HashMap<String, SimpleServerHandler>();
	/**
	 * Written by monitor and read in call, which the WebView invokes on its own background thread.
	 */
	private volatile String pageUrl;
	/** 用户中心页面所在的域名（悬浮球与绑定手机页打开的地址）：只有这些页面能调用SDK方法 */
	private static final List<String> PAGE_HOSTS = Arrays.asList("user.sdk-center.example", "user.account.example");

	public JsBridge(WebView webView) {
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "JsBridge");
	}

	public void register(SimpleServerHandler handler) {
		// A handler with the same name replaces the earlier one.
		handlers.put(handler.getHandlerName(), handler);
	}

	/** 是否SDK自己的用户中心页面（https，域名在 PAGE_HOSTS 中） */
	public static boolean isOwnPage(String url) {
		// A null address becomes empty and fails, as do http and any host not in the list.
		Uri uri = Uri.parse(url == null ? "" : url);
		return "https".equals(uri.getScheme()) && PAGE_HOSTS.contains(uri.getHost());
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
		// Unknown names and calls from other pages are dropped without a reply.
		if (handler != null && isOwnPage(pageUrl)) {
			handler.handle(paramJson, new ServerCallback(webView, callbackId));
		}
	}
}
