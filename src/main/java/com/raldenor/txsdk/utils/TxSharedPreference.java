/*
 * Reads and writes string preferences through PreferenceUtils, initialising it with the SDK's base
 * context before every single call, so either method works whenever that context is set.
 */
package com.raldenor.txsdk.utils;

import com.bravitor.account.util.PreferenceUtils;
import com.raldenor.txsdk.RaldenorSDK;

/** 壳的本地存储, 不存在时返回 null */
public class TxSharedPreference {

    public static String get(String key) {
        PreferenceUtils.initPreferenceUtils(RaldenorSDK.ins().base.context);
        return PreferenceUtils.getPrefString(key, null);
    }

    public static void set(String key, String value) {
        PreferenceUtils.initPreferenceUtils(RaldenorSDK.ins().base.context);
        PreferenceUtils.setPrefString(key, value);
    }
}
