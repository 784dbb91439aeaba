/*
 * Mutable holder for one account-API answer, filled only through setters.
 */
package com.bravitor.account.net;

import org.json.JSONObject;

/**
 * 账号接口的应答：请求类型（MessageType）、调用方、状态码、数据或错误信息
 */
public class JsonResult {
	private int type;
	private String caller;
	private int code;
	private String data;
	private String message;
	/**
	 * Carries a request JSON next to the answer; nothing here fills it, so it stays null until
	 * setRequestData is called.
	 */
	private JSONObject requestData;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * True only when code equals ErrorCode.SUCCESS_CODE, so an instance whose code was never set
	 * counts as success only if that constant is 0.
	 */
	public boolean isSuccess() {
		return code == ErrorCode.SUCCESS_CODE;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getRequestData() {
		return requestData;
	}

	public void setRequestData(JSONObject requestData) {
		this.requestData = requestData;
	}
}
