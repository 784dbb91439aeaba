/*
 * Login results arrive as a JSON string, and logout and account switching carry no data.
 */
package com.bravitor.account;

/**
 * 游戏实现的回调：初始化、登录、登出、切换账号、支付、实名信息
 */
public interface YDCallBack {
	void onInitResult(String msg);

	void onLoginResult(String json);

	void onLogout();

	void onSwitchAccount();

	void onPayResult(String msg);

	void onAuthenticationInfo(String msg);
}
