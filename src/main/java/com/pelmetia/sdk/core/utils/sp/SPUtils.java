/*
 * Wraps one named private preferences file opened from the application context, so the passed
 * activity is not retained. Writes use apply, which updates memory at once and saves to disk in
 * the background, and absent strings read as empty.
 */
package com.pelmetia.sdk.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称打开的SharedPreferences读写
 */
public class SPUtils {
    private final SharedPreferences sp;

    public SPUtils(Context context, String spName) {
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }
}
