package com.bravitor.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceUtils {
    private static Context mContext = null;

    /**
     * 当前登录账号
     */
    public static final String CUR_ACCOUNT = "cur_account";

    /**
     * 登录状态
     */
    public static final String LOGINSTATUS = "login_status";

    /**
     * 清理SharedPreferences
     *
     * @param prefs SharedPreferences
     */
    public static void clearPreference(final SharedPreferences prefs) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static void initPreferenceUtils(Context context) {
        mContext = context;
    }

    /**
     * 获取SharedPreferences-boolean类型
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 获取boolean类型
     */
    public static boolean getPrefBoolean(final String key, final boolean defaultValue) {
        if (mContext == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(key, defaultValue);
    }

    /**
     * 获取SharedPreferences-float类型
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 获取float类型
     */
    public static float getPrefFloat(final String key, final float defaultValue) {
        if (mContext == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(mContext).getFloat(key, defaultValue);
    }

    /**
     * 获取SharedPreferences-int类型
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 获取int类型
     */
    public static int getPrefInt(final String key, final int defaultValue) {
        if (mContext == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(mContext).getInt(key, defaultValue);
    }

    /**
     * 获取SharedPreferences-long类型
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return 获取long类型
     */
    public static long getPrefLong(final String key, final long defaultValue) {
        if (mContext == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(mContext).getLong(key, defaultValue);
    }

    /**
     * 获取SharedPreferences-String类型
     *
     * @param key          键名
     * @param defaultValue 默认值
     * @return a preference value if it exists, or defValue. Throws ClassCastException if there is a preference with this name that is not a String
     */
    public static String getPrefString(final String key, final String defaultValue) {
        if (mContext == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(mContext).getString(key, defaultValue);
    }

    /**
     * 检测指定Key是否存在
     *
     * @param key 键名
     * @return 是否存在
     */
    public static boolean hasKey(final String key) {
        if (mContext == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(mContext).contains(key);
    }

    /**
     * 删除指定json字符串的某个子key
     *
     * @param key   主key名
     * @param jsKey 主key的String内部的子key
     */
    public static void removeJsonKey(final String key, String jsKey) {
        if (jsKey == null || mContext == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String jsonString = preferences.getString(key, "{}");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.remove(jsKey);
            preferences.edit().putString(key, jsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * SharedPreferences-boolean 类型设置
     *
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefBoolean(final String key, final boolean value) {
        if (mContext == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(key, value).commit();
    }

    /**
     * SharedPreferences-float 类型设置
     *
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefFloat(final String key, final float value) {
        if (mContext == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putFloat(key, value).commit();
    }

    /**
     * SharedPreferences-int 类型设置
     *
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefInt(final String key, final int value) {
        if (mContext == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(key, value).commit();
    }


    /**
     * 设置指定json类型的string类型的key的子key对应的int类型的value
     *
     * @param key     主key名字
     * @param subkey  子key
     * @param intData 最终要设置的int类型的value
     */
    public static void setPrefJson(final String key, String subkey, int intData) {
        if (subkey == null || mContext == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String jsonString = preferences.getString(key, "{}");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.put(subkey, intData);
            preferences.edit().putString(key, jsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置JSONObject类型的value
     *
     * @param key     主key名字
     * @param subkey  子key
     * @param intData 要设置的JSONObject类型的value
     */
    public static void setPrefJsonNoWriteOver(final String key, String subkey, JSONObject intData) {
        if (subkey == null || mContext == null || intData == null) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String jsonString = preferences.getString(key, "{}");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonObject.put(subkey, intData);
            preferences.edit().putString(key, jsonObject.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * SharedPreferences-String类型设置
     *
     * @param key   键名
     * @param value 键值
     */
    public static void setPrefString(final String key, final String value) {
        if (mContext == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(key, value).commit();
    }

    /**
     * SharedPreferences-long类型设置
     *
     * @param key   键名
     * @param value 键值
     */
    public static void setSettingLong(final String key, final long value) {
        if (mContext == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putLong(key, value).commit();
    }

}
