/*
 * Outcome callback: success carries an account model, and errors carry a type and code.
 */
package com.bravitor.account.listener;

public interface YDAccountCallback {
	void onSuccess(int type, YDAccountModel account);

	void onCancel();

	void onError(int type, int errorCode, String errorMsg);

	void onResult(String msg);
}
