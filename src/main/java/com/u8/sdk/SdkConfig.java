/*
 * Holds channel settings and endpoint URLs as public static fields that initConfig can override at
 * start-up. It walks the fields by reflection and asks MutilChannelPackageUtils for a value under
 * each field's exact name in ydConfig.
 */
package com.u8.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.u8.control.MutilChannelPackageUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 渠道参数与 u8 接口地址；initConfig 用 assets/ydConfig 中同名的键覆盖默认值。
 */
public class SdkConfig {
    /** 渠道号 */
    public static String CHANNEL = "";
    /** 游戏 appCode */
    public static String APPID = "";

    /** 服务器 sdkFlag：自有 SDK / 渠道 SDK / 两者 */
    public static int SDK_BRAVITOR = 1;
    public static int SDK_CHANNEL = 2;
    public static int SDK_CHANNEL_BRAVITOR = 3;

    public static String ACTIONG_SDK_SWITCH = "https://user.sdk.example/api/v3/sdk/switch";
    public static String ACTIONG_DEVICE_ACTIVE = "https://user.sdk.example/api/v3/device/active";
    public static String ACTIONG_VERIFY = "https://user.sdk.example/api/v3/channel/verify";
    public static String ACTIONG_GETORDER = "https://user.sdk.example/api/v3/channel/order";
    public static String ACTIONG_REPORTLOGIN = "https://user.sdk.example/api/v3/channel/login";
    public static String ACTIONG_CREATE_ROLE = "https://user.sdk.example/api/v3/channel/role";

    public static void initConfig(Context context) {
        // getFields returns only public fields, so a non-public field is never overridden.
        for (Field field : SdkConfig.class.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            String value = MutilChannelPackageUtils.getConfigInfo(context, "ydConfig", field.getName());
            // A missing or empty value keeps the default, so the config cannot set a field to an
            // empty string.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                // int fields are parsed after trimming, e.g. " 2 " sets 2; a non-number throws, is
                // caught below and the default stays.
                if (field.getType() == int.class) {
                    field.setInt(null, Integer.parseInt(value.trim()));
                } else {
                    // The other fields here are all String, so the trimmed text is stored
                    // directly.
                    field.set(null, value.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
