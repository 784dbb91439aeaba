/*
 * Receives the current account model through one callback method.
 */
package com.bravitor.account.listener;

public interface YDAccountSwitchCallback {
	void callback(YDAccountModel curAccountInfo);
}
