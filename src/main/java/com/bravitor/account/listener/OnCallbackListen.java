/*
 * Callback that reports only whether an operation succeeded, as a boolean.
 */
package com.bravitor.account.listener;

public interface OnCallbackListen {
	void onCallback(boolean ok);
}
