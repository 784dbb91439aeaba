/*
 * Callback that delivers an integer result code together with a message string.
 */
package com.bravitor.account;

public interface OnResultListener {
    void onResult(int code, String msg);
}
