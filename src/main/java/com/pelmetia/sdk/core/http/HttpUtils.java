/*
 * Prepares and sends business requests: parameters are enriched from ConfigInfo, serialized as
 * JSON for the body and, separately, flattened into a key-sorted key=value string for signing, and
 * each post runs on its own new thread. toString drains a response stream as UTF-8 text.
 */
package com.pelmetia.sdk.core.http;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.utils.DigestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HttpUtils {

    /**
     * 每个请求一个新线程（HttpRun在线程内准备Looper，请求结束即退出）
     */
    public static void doPost(String url, Map<String, String> map, HttpCallBack callBack, String tag) {
        new Thread(new HttpRun(url, map, callBack, tag)).start();
    }

    /**
     * 加上公共参数：版本号与渠道参数
     */
    public static Map<String, String> getRequestParamString(Map<String, String> map, String tag) {
        // Mutates and returns the caller's map; a key absent from the config is skipped rather
        // than set to null.
        Map<String, String> info = ConfigInfo.getInstance().getConfigInfo();
        for (String key : new String[]{"version_code", "channel_param"}) {
            if (info.get(key) != null) {
                map.put(key, info.get(key));
            }
        }
        return map;
    }

    /**
     * 请求体：参数的json
     */
    public static String mapToString(Map map, String charset) {
        return new JSONObject(map).toString();
    }

    /**
     * 签名参数：按键排序的 key=value&key=value
     */
    public static String getSignMap(Map map) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} gives "a=1&b=2" whatever the insertion order.
        for (Object e : new TreeMap<Object, Object>(map).entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    public static String stringToMD5(String str) {
        return DigestUtils.digest("MD5", str);
    }

    public static String toString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads 4 KB chunks until read returns -1, then closes the stream and decodes everything
        // as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
