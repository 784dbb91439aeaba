/*
 * Callback fired with no arguments when a click is handled.
 */
package com.bravitor.account.listener;

public interface OnClickListen {
	void onClickCallback();
}
