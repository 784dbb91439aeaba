/*
 * Sends one POST per call on a new background thread and delivers exactly one outcome on the main
 * thread. The body is built from params as URL-encoded form fields, unless the supplied
 * Content-Type starts with multipart/form-data. A 200 reply gives its body as success, while any
 * other status or any exception becomes a failure with code 1. digest returns an MD5 hex string.
 */
package com.pelmetia.sdk.certification.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelmetia.sdk.core.utils.DigestUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证/防沉迷接口的POST：表单（默认）或 multipart/form-data，按传入的Content-Type；结果在主线程回调
 */
public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void doPost(final String url, final Map<String, String> params, final Map<String, String> headers,
                              final String tag, final HttpCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error;
                try {
                    // Copies the headers so overwriting Content-Type never changes the caller's
                    // map; null headers are allowed.
                    Map<String, String> head = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
                    String type = head.containsKey("Content-Type") ? head.get("Content-Type") : "application/x-www-form-urlencoded";
                    byte[] body;
                    if (type.startsWith("multipart/form-data")) {
                        // Any boundary the caller gave is dropped, and a fresh one built from
                        // nanoTime is declared in the header instead.
                        String boundary = "----sy" + System.nanoTime();
                        type = "multipart/form-data; boundary=" + boundary;
                        StringBuilder sb = new StringBuilder();
                        // Each entry becomes one part. For example, key a with value 1 gives --B,
                        // a Content-Disposition line naming a, a blank line, then 1. Values are
                        // written as they are, and a closing --B-- ends the body.
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                                    .append(e.getKey()).append("\"\r\n\r\n").append(e.getValue()).append("\r\n");
                        }
                        body = sb.append("--").append(boundary).append("--\r\n").toString().getBytes(StandardCharsets.UTF_8);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            // Pairs are joined with & and both sides are URL-encoded as UTF-8, for
                            // example a with value x y gives a=x+y.
                            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "utf-8"))
                                    .append('=').append(URLEncoder.encode(e.getValue(), "utf-8"));
                        }
                        body = sb.toString().getBytes(StandardCharsets.UTF_8);
                    }
                    // Written back so the derived type, including any boundary, is the one sent.
                    head.put("Content-Type", type);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    for (Map.Entry<String, String> e : head.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    // The body is fully written and the stream closed before the status is
                    // requested.
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    int code = conn.getResponseCode();
                    // Only 200 counts as success; for example, a 201 reply becomes the failure
                    // HTTPCODE:201.
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = com.pelmetia.sdk.core.http.HttpUtils.toString(conn.getInputStream());
                        error = null;
                    } else {
                        error = "HTTPCODE:" + code;
                    }
                } catch (Exception e) {
                    Log.e(tag, "请求异常:" + url, e);
                    error = "请求异常:" + e;
                }
                final String res = result;
                final String err = error;
                // Final copies let the inner class read the outcome, and err alone decides which
                // callback runs.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (err == null) {
                            callBack.doSucess(res);
                        } else {
                            callBack.doFailure(err, 1);
                        }
                    }
                });
            }
        }).start();
    }

    public static String digest(String str) {
        return DigestUtils.digest("MD5", str);
    }
}
