/*
 * Holds account data after login. The uid, name, birthday and auth state are public mutable
 * fields, while the token is set only by the constructor and read through getToken.
 */
package com.bravitor.account.listener;

/**
 * 登录成功的账号信息
 */
public class YDAccountModel {
	public String uid;
	public String accountName;
	public String birthday;
	public String authState;
	private String token;

	public YDAccountModel(String uid, String accountName, String birthday, String authState, String token) {
		this.uid = uid;
		this.accountName = accountName;
		this.birthday = birthday;
		this.authState = authState;
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
