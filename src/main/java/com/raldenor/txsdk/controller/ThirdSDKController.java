/*
 * Runs the step that initializes a third-party SDK through an IThirdProxy adapter, and forwards
 * login, payment, link lookup and named method calls to it. doing sets state 1, starts init if a
 * proxy exists, and ends the step at once with state 2 and message 1 to the SDK. The init callback
 * later triggers preSDKLogin. If the proxy is set after the step has run, setProxy starts init
 * itself. thirdSDKLoginResult stores the returned user and enters the game, or clears both fields
 * on null.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public class ThirdSDKController implements IStepHandler {
	private int _state = 0;
	public boolean isSignIn = false;
	public Bundle loginUser = null;
	public IThirdProxy proxy;

	@Override
	public int getState() {
		return _state;
	}

	@Override
	public void setState(int state) {
		_state = state;
	}

	@Override
	public void doing() {
		setState(1);
		thirdSDKInit();
	}

	/** 设置第三方sdk适配器 */
	public void setProxy(IThirdProxy proxy) {
		this.proxy = proxy;
		// thirdSDKInit skips init when no proxy is set, so this branch covers a proxy that arrives
		// late. A proxy set before doing runs is initialized there instead.
		if (this.getState() != 0) { // 步骤已执行过: 现在初始化
			this.proxy.initSDK(new RaldeNorCallBackListener<Void>() {

				@Override
				public void onCallback(Void t) {
					thirdSDKLogin();
				}
			});
		}
	}

	/** 第三方SDK登录初始化 */
	public void thirdSDKInit() {
		if (this.proxy != null) {
			this.proxy.initSDK(new RaldeNorCallBackListener<Void>() {

				@Override
				public void onCallback(Void t) {
					thirdSDKLogin();
				}
			});
		}

		// Runs whether or not a proxy exists, and before initSDK's callback fires, so state 2 does
		// not mean the third-party SDK is ready.
		this.stepOver();
	}

	/** 第三方登录 */
	public void thirdSDKLogin() {
		if (proxy != null) {
			proxy.preSDKLogin();
		}
	}

	/** 获取第三方渠道入口（前端需显示的） */
	public String getEnterLink() {
		if (proxy != null) {
			return proxy.getEnterLink();
		} else {
			MyLogger.e("未获取登陆链接");
		}
		// Reached only without a proxy; callers get an empty string rather than null.
		return "";
	}

	/** 发起支付 */
	public void thirdStartPay(String payargs) {
		if (proxy != null) {
			proxy.startPay(payargs);
		}
	}

	/** 第三方用户登录回调 */
	public void thirdSDKLoginResult(Bundle args) {
		if (args != null) {
			isSignIn = true;
			// Keeps the passed Bundle itself, so later changes to it show through loginUser.
			loginUser = args;
			MyLogger.i("Welcome back,account: " + args.getString("account"));
			RaldenorSDK.ins().gameController.enterGame();
		} else {
			isSignIn = false;
			loginUser = null;
		}
	}

	public void thirdMethodCall(String method, String arg) {
		if (proxy != null) {
			proxy.methodInvoke(method, arg);
		}
	}

	/** 第三方SDK初始化步骤结束 */
	private void stepOver() {
		setState(2);
		MyLogger.i("-----------------完成第三方SDK初始化----------------");
		MyLogger.i("                               ");
		RaldenorSDK.ins().sendEmptyMessage2SDK(1);
	}
}
