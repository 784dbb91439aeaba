package com.bravitor.account.listener;

/**
 * 支付结果：code 为 9000 成功、6001 取消或未完成、7000 失败
 */
public interface OnYdPayListener {
	void onPayResult(int code, String msg);
}
