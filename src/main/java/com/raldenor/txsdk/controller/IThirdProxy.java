/*
 * Defines the contract a third-party channel SDK implements, so the core can get the entry link,
 * initialise, pre-login, log out, start payment, report crashes and forward Activity lifecycle
 * callbacks. Optional APIs go through methodInvoke, with a method name and string data, instead of
 * dedicated methods.
 */
package com.raldenor.txsdk.controller;

import android.content.Intent;
import android.os.Bundle;

import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public interface IThirdProxy {

	/**
	 * 入口链接 (必实现)
	 */
	String getEnterLink();
	
	/**
	 * 初始化 (必实现)
	 */
	void initSDK(RaldeNorCallBackListener<Void> callback);
	
	/**
	 * 预登陆 (必实现)
	 */
	void preSDKLogin();
	
	/**
	 * 方法调用(调用一些非必须的api接口 用这个)
	 */
	void methodInvoke(String method, String data);
	
	/**
	 * 闪退日志上报
	 */
	void reportCrash(Throwable e);
	
	/**
	 * 退出登陆 (必实现)
	 */
	void loginOut(String data);
	
	/**
	 * 安卓生命周期对应实现
	 */
	void onMainActivityCreate(Bundle bundle);
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onActivityNewIntent(Intent intent);
	void onActivityBackPress();
	void onActivityRestart();
	/**
	 * Receives the same arguments the Activity gets in its permission-result callback.
	 */
	void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults);
	
	
	/**
	 * 开始充值
	 */
	void startPay(String data);
	
	/**
	 * 充值表示
	 */
	String getPayFlag();
	
}
