package com.renvaro.stub;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the YD SDK server (user.sdk.example): its apps, their switches and the answers computed from them.
 * A test may change the switches; {@link #reset()} puts them back.
 */
public final class YdServer {

    /** Registered apps: appID -> openKey. */
    public static final Map<String, String> apps = new ConcurrentHashMap<>();
    /** /api/v3/init/data switches: agreement type -> status (1 open, 0 closed); a type not here has no data. */
    public static final Map<Integer, Integer> agreeSwitches = new ConcurrentHashMap<>();
    /** Words the word check rejects. */
    public static final Set<String> sensitiveWords = ConcurrentHashMap.newKeySet();

    private YdServer() {
    }

    public static void reset() {
        apps.clear();
        apps.put("10001", "yd-open-key-10001");
        agreeSwitches.clear();
        agreeSwitches.put(1, 1);
        agreeSwitches.put(2, 0);
        agreeSwitches.put(12, 1);
        sensitiveWords.clear();
        sensitiveWords.add("外挂");
        sensitiveWords.add("cheat");
    }

    public static void install(StandInServer server) {
        reset();
        server.route("/api/v3/init/data", (request, p) -> {
            if (!apps.containsKey(p.get("appID"))) {
                return envelope(404, "app not found", null);
            }
            int type = Integer.parseInt(p.get("type"));
            JSONArray infos = new JSONArray();
            Integer status = agreeSwitches.get(type);
            if (status != null) {
                infos.put(new JSONObject().put("type", type).put("status", status).put("url",
                        "https://www.sample-studio.example/notice/" + p.get("appID") + ".html?channel=" + p.get("channelid")));
            }
            return envelope(200, "ok", new JSONObject().put("agreeInfos", infos));
        });
        server.route("/api/v3/app/word/check", (request, p) -> {
            String key = apps.get(p.get("appID"));
            if (key == null) {
                return envelope(404, "app not found", null);
            }
            if (!sign16(p, key).equals(p.get("sign"))) {
                return envelope(403, "sign error", null);
            }
            int result = 0;
            for (String word : sensitiveWords) {
                if (p.get("content").contains(word)) {
                    result = 1;
                }
            }
            return envelope(200, "ok", new JSONObject().put("result", result));
        });
    }

    /** The client's getSign16: lower-case hex HmacSHA1 of the sorted k=v&... of every parameter but sign. */
    public static String sign16(Map<String, String> params, String key) throws Exception {
        StringBuilder value = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                value.append(value.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(value.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The server's reply: {"statusCode", "statusInfo", "content"}. */
    public static MockResponse envelope(int statusCode, String info, Object content) throws Exception {
        JSONObject body = new JSONObject().put("statusCode", statusCode).put("statusInfo", info);
        if (content != null) {
            body.put("content", content);
        }
        return StandInServer.json(body.toString());
    }
}
