/*
 * Networking and formatting helpers on one shared OkHttpClient. A JsonObject of parameters becomes
 * a form body, which sendPhpPost posts asynchronously and only logs when no callback is given. The
 * class also has an Android version check, a megabyte formatter and a device-info object built
 * from RaldenorConfig.
 */
package com.raldenor.txsdk.utils;

import android.os.Build;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.RaldenorConfig;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RaldenorHelper {
    private static final OkHttpClient client = new OkHttpClient();

    /** 系统版本是否为安卓 v (如13) 及以上 */
    public static boolean checkSDKVerionsAbove(int v) {
        // Adds 20 to v before comparing, e.g. v = 13 checks SDK_INT >= 33.
        return Build.VERSION.SDK_INT >= v + 20;
    }

    public static String formatSize(long size) {
        // Divides by 1048576 (1024 × 1024), e.g. 5242880 bytes gives "5.00MB"; Locale.ENGLISH
        // keeps a dot as the decimal point.
        return String.format(Locale.ENGLISH, "%.2fMB", size / 1048576.0);
    }

    public static JsonObject getDevInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("os", RaldenorConfig.OS);
        info.addProperty("browser", RaldenorConfig.BROWSER);
        return info;
    }

    /** 参数转为表单 */
    public static RequestBody getPhpReuest(JsonObject params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, com.google.gson.JsonElement> e : params.entrySet()) {
            // Strings and numbers go in as their plain value, e.g. version 12 becomes version=12,
            // while nested objects and arrays are sent as JSON text.
            form.add(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return form.build();
    }

    /** 异步 POST, 回调可为空 */
    public static void sendPhpPost(String url, Callback cb, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(cb != null ? cb : new Callback() {
            public void onFailure(Call call, IOException e) {
                MyLogger.e("post failed " + url + ": " + e.getMessage());
            }

            public void onResponse(Call call, Response response) {
                MyLogger.i("post " + url + ": " + response.code());
                // The default callback closes the response; a callback supplied by the caller must
                // close it itself.
                response.close();
            }
        });
    }
}
