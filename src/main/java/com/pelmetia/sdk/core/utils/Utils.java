/*
 * Checks account and password strings against the same rule: 5 to 15 ASCII letters or digits, with
 * null or empty input rejected before the regex runs.
 */
package com.pelmetia.sdk.core.utils;

import android.text.TextUtils;

public class Utils {
    /**
     * 验证密码格式（5至15位字母或数字）
     *
     * @param password
     * @return
     */
    public static boolean verifyPassword(String password) {
        // matches() needs the whole string to fit, so "abc12" passes but "abc1" or "ab_12" fails.
        String passwordRegex = "[a-zA-Z0-9]{5,15}";
        if (TextUtils.isEmpty(password)) return false;
        else return password.matches(passwordRegex);
    }


    /**
     * 验证账号格式（5至15位字母或数字）
     *
     * @param account
     * @return
     */
    public static boolean verifyAccount(String account) {
        String accountRegex = "[a-zA-Z0-9]{5,15}";
        if (TextUtils.isEmpty(account)) return false;
        else return account.matches(accountRegex);
    }
}
