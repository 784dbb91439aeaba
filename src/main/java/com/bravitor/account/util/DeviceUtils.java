/*
 * Static helpers that read device facts from Build, secure settings, network interfaces and a
 * WebView. Each returns a value directly, except saveUa, which writes the WebView user agent into
 * preferences.
 */
package com.bravitor.account.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息（com.u8.control.PackageUtils 与本包共用）
 */
public class DeviceUtils {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null, so callers can use the id directly.
        return id == null ? "" : id;
    }

    /** wlan0 的 MAC 地址，取不到返回 "" */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips every interface not named wlan0 (ignoring case) and any interface without
                // a hardware address.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon, for example bytes
                    // 0x0A and 0xFF give 0A:FF: before the trailing colon is cut.
                    sb.append(String.format("%02X:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 是否模拟器 */
    public static boolean getIsSimulator(Context context) {
        // A single matching build marker is enough to return true.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || Build.PRODUCT.contains("sdk");
    }

    /** 保存 WebView 的 UA 到 pref "ua" */
    public static void saveUa(Context context) {
        try {
            String ua = new WebView(context).getSettings().getUserAgentString();
            // Preferences are initialised first so the write below has a store. Any failure is
            // printed and nothing is stored.
            PreferenceUtils.initPreferenceUtils(context);
            PreferenceUtils.setPrefString(PreferenceConstants.UA, ua);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceUUID() {
        // A new random value on every call, so it is not stable between calls.
        return UUID.randomUUID().toString();
    }
}
