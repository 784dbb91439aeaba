/*
 * Gathers app and device facts for an account SDK's requests. buildExt assembles a JSON string of
 * device, SIM, login, network and package values. Several of those values come from the shared
 * default preferences, and others come from package metadata. Preference reads go through
 * PreferenceUtils, whose context is static, so each getter here calls initPreferenceUtils first;
 * without that call, the reads fall back to their defaults. The remaining helpers stand alone:
 * signing-certificate MD5, version lookups, channel resolution, file-to-Uri conversion and a
 * sorted key=value joiner.
 */
package com.bravitor.account.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.u8.control.MutilChannelPackageUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtils {

    /**
     * 获取请求额外验签字段
     */
    public static String buildExt(Context context) {
        // Keys are added one at a time. If a put throws JSONException, the returned string still
        // holds every key added before it.
        JSONObject result = new JSONObject();
        try {
            result.put("sdkVersion", "3.1.9");
            result.put("osVersion", DeviceUtils.getOSVersion());
            result.put("manufacturer", DeviceUtils.getManufacturer());
            result.put("brand", (DeviceUtils.getBrand() + "|" + DeviceUtils.getModel()));
            result.put("androidId", DeviceUtils.getAndroidId(context));
            result.put("oaid", getOAID(context));
            result.put("emulator", DeviceUtils.getIsSimulator(context));
            result.put("ua", getUA(context));
            result.put("imei1", SimInfoUtils.getImei(context));
            List<String> imeiList = SimInfoUtils.getImeiList(context);
            if (imeiList != null) {
                if (!imeiList.isEmpty()) {
                    // imei2 is only considered when exactly two IMEIs are reported. Each entry
                    // must be non-empty, pass isStartWithNumber and differ from imei1. If both
                    // entries qualify, the second put replaces the first, so the second one wins.
                    if (imeiList.size() == 2) {
                        for (int i = 0; i < imeiList.size(); i++) {
                            if (!TextUtils.isEmpty(imeiList.get(i)) && SimInfoUtils.isStartWithNumber(imeiList.get(i))) {
                                if (!SimInfoUtils.getImei(context).equals(imeiList.get(i))) {
                                    result.put("imei2", imeiList.get(i));
                                }
                            }
                        }
                    }
                }
            }
            // uid is left out entirely, rather than sent empty, when no one is logged in or the
            // stored account has no uid.
            String YDAccountUID = PackageUtils.getYDAccountUID(context);
            if (!TextUtils.isEmpty(YDAccountUID)) {
                result.put("uid", YDAccountUID);
            }
            String udid = UserInfoUtils.getUdidInfo(context, "/Android/qsdb/", "y_yddid");
            result.put("yddid", udid);
            result.put("platform", 2); //平台（1为ios，2为android）
            result.put("network", NetUtils.getReportNetworkValue(context));
            result.put("apkSign", getSign(context));
            result.put("packageName", getPackageName(context));
            result.put("channelId", getCHANNELID(context));
            result.put("appVersion", getVersionName(context));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("hz", "" + e.getStackTrace());
        }
        return result.toString();
    }

    public static Uri file2Uri(File file, Context context) {
        // From API 24 (N), a content Uri is built with the authority packageName + ".provider", so
        // the manifest must declare a FileProvider with that exact authority; below that, a plain
        // file Uri is returned.
        Uri uri;
        // 判读版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*** 如果是7.0以上，使用FileProvider获取一个 Uri ***/
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Log.e("hz", "provider: " + context.getPackageName() + ".provider");
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 获取渠道号
     */
    public static String getCHANNELID(Context context) {
        // Precedence is the stored channelId preference first, then the channel from package meta,
        // then "yd" when both are empty.
        PreferenceUtils.initPreferenceUtils(context);
        String channelId = PreferenceUtils.getPrefString(PreferenceConstants.CHANNELID, "");
        if (TextUtils.isEmpty(channelId)) {
            channelId = MutilChannelPackageUtils.getChannelFromMeta(context);
            if (channelId.isEmpty()) {
                channelId = "yd";
            }
        }
        return channelId;
    }

    /**
     * 获取本地渠道号
     */
    public static String getLocalChannelId(Context context) {
        // Uses the same fallback as getCHANNELID but skips the stored preference, so it reflects
        // only what is packaged in the APK.
        String channelId = MutilChannelPackageUtils.getChannelFromMeta(context);
        if (channelId.isEmpty()) {
            channelId = "yd";
        }
        return channelId;
    }

    /**
     * 获取OAID
     */
    public static String getOAID(Context context) {
        // Returns "" when nothing was stored; the value is only read here, never computed.
        PreferenceUtils.initPreferenceUtils(context);
        String prefString = PreferenceUtils.getPrefString(PreferenceConstants.OAID, "");
        return prefString;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    /**
     * 获取安装包签名的md5值（小写）
     */
    public static String getSign(Context context) {
        String sign = "";
        try {
            String packageName = context.getPackageName();
            // Only the first signer's certificate is hashed. Any failure, such as the package
            // lookup or digest creation, is caught and "" is returned.
            Signature signature = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(signature.toByteArray()); //  字节数组

            String sMd5 = "";
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255 before hex conversion, so -1
                // becomes "ff". Single-digit results such as 0x0A -> "a" are padded to "0a",
                // giving a fixed 32-character string for the 16-byte MD5.
                String s = Integer.toHexString(bytes[i] & 0xFF);
                if (s.length() == 1) {
                    sMd5 += "0" + s;
                } else {
                    sMd5 += s;
                }
            }
            sign = sMd5.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 获取UA
     */
    public static String getUA(Context context) {
        PreferenceUtils.initPreferenceUtils(context);
        String prefString = PreferenceUtils.getPrefString(PreferenceConstants.UA, "");
        return prefString;
    }

    /**
     * 获取versionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            // 获取软件版本号
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取versionName
     */
    public static String getVersionName(Context context) {
        // Stays "" if the package lookup fails.
        String versionName = "";
        try {
            // 获取软件版本名
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取账号登录UID
     */
    public static String getYDAccountUID(Context context) {
        PreferenceUtils.initPreferenceUtils(context);
        String account_str = PreferenceUtils.getPrefString(PreferenceConstants.CUR_ACCOUNT, "{}");
        // The login flag is checked before parsing, so a stored account is ignored while
        // LOGINSTATUS is false.
        boolean isLogin = PreferenceUtils.getPrefBoolean(PreferenceConstants.LOGINSTATUS, false);
        if (!isLogin) {
            return "";
        }
        String uid = "";
        try {
            JSONObject json = new JSONObject(account_str);
            // optString yields "" when "uid" is absent, so a logged-in account without a uid also
            // returns "".
            uid = json.optString("uid");
        } catch (JSONException e) {
            Log.e("hz", "parse ydaccount uid exception!");
            return "";
        }
        if (uid == null) {
            return "";
        }
        return uid;
    }

    /**
     * HashMap转字符串
     */
    public static String mapToString(HashMap map) {
        // Entries are sorted by key in ascending String order, so the output does not depend on
        // HashMap iteration order. The comparator casts keys to String, so non-String keys fail
        // with ClassCastException.
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(map.entrySet());
        //排序方法
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            //升序排序
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }
        });
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, Object> next : infoIds) {
            // For example, {b=2, a=1} becomes "a=1&b=2&" here and "a=1&b=2" after trimming; a null
            // value is written as "null".
            buffer.append(next.getKey() + "=" + next.getValue());
            buffer.append("&");
        }
        // An empty map yields ""; otherwise the trailing '&' is dropped.
        if (buffer.length() == 0) {
            return "";
        }
        return buffer.toString().substring(0, buffer.length() - 1);
    }

}
