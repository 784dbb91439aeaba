/*
 * Gathers package and device facts and turns them into strings. buildExt assembles a JSON payload
 * from the version and signature helpers in this class, the two channel lookups in
 * MutilChannelPackageUtils, device identifiers and the oaid field. The oaid field is filled
 * asynchronously by initMiitHelper's callback, so it must run before buildExt for the payload to
 * carry a value. The rest are independent helpers: a sorted key=value joiner, default
 * SharedPreferences read and write, and screen size queries.
 */
package com.u8.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bravitor.account.util.DeviceUtils;
import com.bravitor.account.util.SimInfoUtils;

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


    public static void loadLibrary(Context context) {
    }


    /**
     * Shared, mutable state: stays "" until the MiitHelper callback delivers ids and then holds
     * the last value received.
     */
    public static String oaid = "";
    /**
     * 初始化 MiitHelper，获取 oaid
     */
    public static void initMiitHelper(Context context) {
        Log.e("dbg", "initMiitHelper 1");

        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(@NonNull String ids) {
                oaid = ids;
                Log.e("dbg","oaid:"+oaid);
            }
        });

        // The result does not come back from this call; it arrives only through OnIdsAvalid above.
        miitHelper.getDeviceIds(context);

    }


    /**
     * 获取应用程序名称
     */
    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource;
            // getString(0) then throws, and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSign(Context context) {
        String resstr ="";
        try {
            String packNameString = context.getPackageName();
            PackageInfo packageInfoObject = context.getPackageManager().getPackageInfo(packNameString, PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] data = packageInfoObject.signatures[0].toByteArray();
            MessageDigest dist = MessageDigest.getInstance("MD5");
            dist.update(data);
            byte[] result = dist.digest();
            String hs = "";
            // Each digest byte is masked to 0–255 and written as two hex digits: 0x0A gives "a",
            // padded to "0a", and -1 gives "ff", so the 16-byte MD5 becomes 32 characters.
            for (int n=0; n<result.length; n++) {
                String stmp=(Integer.toHexString(result[n]&0xFF));
                if (stmp.length()==1)
                    hs=hs+"0"+stmp;
                else
                    hs=hs+stmp;
            }
            resstr = hs.toLowerCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resstr;
    }

    //------------不需要权限的方法
    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode is turned into a string; "" means the package lookup failed.
            versionCode = pi.versionCode+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the payload as a JSON string even if a put fails, in which case the keys added
     * before the failure remain.
     */
    public static String buildExt(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkVersion", "PAY100301");
            jsonObject.put("osVersion", DeviceUtils.getOSVersion());
            jsonObject.put("manufacturer",DeviceUtils.getManufacturer());
            jsonObject.put("brand", DeviceUtils.getBrand()+"|"+DeviceUtils.getModel());
            jsonObject.put("androidId", DeviceUtils.getAndroidId(context));
            jsonObject.put("oaid", oaid);
            jsonObject.put("ua", getUa(context));

            Log.e("dbg", "oaid "+oaid);
            Log.e("dbg", "ua "+getUa(context));

            // Pre-setting these keys to "" means imei1 and imsi1 appear even when no identifiers
            // are available.
            jsonObject.put("imei1", "");
            jsonObject.put("imsi1", "");
            List<String> imeis = SimInfoUtils.getImeiList(context);
            if (imeis != null && !imeis.isEmpty()) {
                // A second key is written only when the list holds exactly two entries; lists of
                // one or of three or more contribute only their first element.
                if (imeis.size() == 2) {
                    jsonObject.put("imei1", imeis.get(0));
                    jsonObject.put("imei2", imeis.get(1));
                } else {
                    jsonObject.put("imei1", imeis.get(0));
                }
            }
            List<String> imsis = SimInfoUtils.getImsiList(context);
            if (imsis != null && !imsis.isEmpty()) {
                if (imsis.size() == 2) {
                    jsonObject.put("imsi1", imsis.get(0));
                    jsonObject.put("imsi2", imsis.get(1));
                } else {
                    jsonObject.put("imsi1", imsis.get(0));
                }
            }

            jsonObject.put("mac",DeviceUtils.getMacAddress(context));
            jsonObject.put("platform", 2);
            jsonObject.put("apkSign", getSign(context));
            jsonObject.put("packageName", getPackageName(context));
            // Concatenates both channel sources, e.g. "" from the missing static field plus "abc"
            // from the APK entry gives "abc"; if both are set they are joined without a separator.
            jsonObject.put("channelId", MutilChannelPackageUtils.getChannelFromMeta()+  MutilChannelPackageUtils.getChannelFromMeta(context));
            jsonObject.put("YDAccountUserId", "");
            jsonObject.put("appVersion", getVersionName(context));
            jsonObject.put("appVersionCode", getVersionCode(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String getUa(Context context) {
        String useragent = "";
        try {
            // A new WebView is created per call, so buildExt creates two by calling this twice.
            useragent = new WebView(context).getSettings().getUserAgentString();
            Log.e("dbg", "useragent " + useragent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dbg", "useragent Exception " + useragent);
        }

        return useragent;

    }


    /**
     * The map must have String keys, since the comparator casts them; values are appended through
     * string concatenation, so null values appear as "null".
     */
    public static String mapToString(HashMap map){
        List<Map.Entry<String, Object>> infoIds = new ArrayList<>(
                map.entrySet());

        //排序方式
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object>  o1, Map.Entry<String, Object>  o2) {
                return (o1.getKey()).compareTo(o2.getKey());
            }

        });
        StringBuffer  buffer=new StringBuffer();
        for (Map.Entry<String, Object> infoId : infoIds){
            buffer.append((infoId.getKey()+"="+infoId.getValue()));
            buffer.append("&");
        }


        // Drops the trailing "&": entries {b=2, a=1} become "a=1&b=2&" and then "a=1&b=2"; an
        // empty map gives "".
        return  buffer.length() == 0 ? "" : buffer.toString().substring(0, buffer.length()-1);
    }


    /**
     * 存储
     */
    public static  void setPrefString(Context context, final String key, final String value) {

        if (context==null){return;}
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously; these default preferences are the same store
        // Privacyactivity uses for its agreement flag.
        settings.edit().putString(key, value).commit();
    }
    /**
     * 获取数据
     */
    public static String getPrefString(Context context, final String key, String defaultValue) {

        if (context==null){
            return defaultValue;
        }
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(key, defaultValue);
    }


    /**
     * 获取屏幕高度
     */
    public static int getScreenHight(Context context) {
        final DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fills the metrics of the default display; the width method below uses the same steps.
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;   // 屏幕高度（像素）
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        final DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;    // 屏幕宽度（像素）
    }
}
