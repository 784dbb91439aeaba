/*
 * Single-method callback named exit that passes one boolean flag.
 */
package com.bravitor.account.listener;

public interface OnLoginFragmentListener {
	void exit(boolean b);
}
