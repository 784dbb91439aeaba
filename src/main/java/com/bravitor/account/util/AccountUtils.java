/*
 * Reads the app id and open key from YDAccount's static fields on each call, returning whatever
 * init last set.
 */
package com.bravitor.account.util;

import com.bravitor.account.YDAccount;

/**
 * 账号SDK的 appId / openKey（YDAccount.init 传入）
 */
public class AccountUtils {

    public static String getAPPID() {
        return YDAccount.ydAppId;
    }

    public static String getOpenKey() {
        return YDAccount.ydOpenKey;
    }
}
