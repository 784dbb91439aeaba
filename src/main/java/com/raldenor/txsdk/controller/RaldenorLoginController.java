/*
 * Drives the login step of a step sequence. doing marks the step running (state 1) and shows the
 * login fragment. txLogin and applyLogin read the sign-in flag and current user from
 * RaldenorLoginManager. A user with is_verify 2 gets a signed parameter string stored in loginArgs
 * and loginSign; any other user gets a tip instead. Finishing sets state 2 and sends message 1 to
 * the SDK.
 */
package com.raldenor.txsdk.controller;

import android.os.Bundle;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

public class RaldenorLoginController implements IStepHandler {
	private int _state = 0;
	public String loginSign;
	public String loginArgs;
	private Long lastClickTime;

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
		toLogin();
	}

	public void toLogin() {
		FragmentManager.getIns().switchFragment(FragmentClassName.LOGIN);
	}

	public void toRegist() {
		FragmentManager.getIns().switchFragment(FragmentClassName.REGIST);
	}

	/** 处理渠道SDK回调的账户 */
	public void txLogin(Bundle user) {
		MyLogger.i("txLogin");
		boolean state = RaldenorLoginManager.signInState;
		MyLogger.i("txLogin", "SignInState:" + state);
		if (state) {
			Bundle currUser = RaldenorLoginManager.getCurrUser();
			MyLogger.i("txLogin", "currUser: "
					+ (currUser != null ? currUser.getString("account")
							: "null"));
			if (currUser != null) {

				int is_verify = currUser.getInt("is_verify");
				// Only is_verify equal to 2 goes on to signing. Any other value shows a tip and
				// leaves the step in state 1, as does a null current user.
				if (is_verify == 2) {
					onSDKSignedIn(currUser);
				} else {
					this.showForceExit("-1");
				}
			}
		} else {
			this.loginOver();
		}
	}

	public void onSDKSignedIn(Bundle user) {
		// Whole seconds, not milliseconds: 5123 ms becomes 5, giving time=5 in params.
		long lTime = System.currentTimeMillis()/1000;
		String timeString = "" + lTime; // 获取时间戳
		String uid = user.getString("account");
		String params = String.format(
				"account=%s&extend=&fcm=1&server_id=1&time=%s", uid,
				timeString);
		// The salt goes only into the hash. loginArgs keeps the unsalted string, so loginArgs
		// alone does not reproduce loginSign.
		String sign = MyMD5Util.getStrMD5(params + "YOUR_LOGIN_SALT"); // 签名含盐, 参数不含
		this.loginArgs = params;
		this.loginSign = sign;
		this.loginOver();
	}

	public void showForceExit(String errcode) {
		String title = RaldenorSDK.ins().getActivity()
				.getString(R.string.apk_login_young);
		RaldenorSDK.ins().showTips(title);
	}

	/** 完成登陆 */
	private void loginOver() {
		setState(2);
		MyLogger.i("-----------------完成登陆注册----------------");
		MyLogger.i("                               ");
		// Message 1 is also what ThirdSDKController sends when its step ends.
		RaldenorSDK.ins().sendEmptyMessage2SDK(1);
	}

	public synchronized void applyLogin() {
		lastClickTime = System.currentTimeMillis();
		this.txLogin(null);
	}
}
