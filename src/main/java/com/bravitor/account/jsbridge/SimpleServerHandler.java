/*
 * Names one page-callable SDK method. The base handle does nothing, so no reply reaches the page
 * unless a subclass overrides it.
 */
package com.bravitor.account.jsbridge;

/**
 * 页面可调用的一个SDK方法
 */
public class SimpleServerHandler {
	private final String handlerName;

	public SimpleServerHandler(String handlerName) {
		this.handlerName = handlerName;
	}

	public String getHandlerName() {
		return handlerName;
	}

	/**
	 * @param paramJson 页面传来的参数（JSON字符串）
	 * @param callback  回复页面
	 */
	public void handle(String paramJson, ServerCallback callback) {
	}
}
