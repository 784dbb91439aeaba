package com.renvaro.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the SY SDK's business server (sy-api.sample-host.example: accounts, tokens, roles, orders) and its
 * real-name / play-time server (sy-auth.sample-host.example: uids, real names, heartbeats, the report switch).
 * Orders stay unpaid.
 */
public final class SyServer {
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> account
    private static final Map<String, String> uids = new ConcurrentHashMap<>();     // account -> uid
    private static final Map<String, String> realNames = new ConcurrentHashMap<>(); // uid -> "name/idcard"
    public static final Map<String, String> roles = new ConcurrentHashMap<>();     // account -> "server/role"
    public static final Map<String, String> orders = new ConcurrentHashMap<>();    // order id -> "account/cp order/amount/method"
    public static final List<String> heartbeats = Collections.synchronizedList(new ArrayList<String>()); // uids reported
    private static final AtomicInteger orderNumber = new AtomicInteger(1000);
    /** CHECK answers "2" (this game reports play time) while a test has switched this on. */
    public static volatile boolean reportPlayTime;

    private SyServer() {
    }

    public static void install(StandInServer server) {
        server.route("/sy/user/register", (request, p) -> {
            JsonObject in = body(request);
            String name = in.get("username").getAsString();
            if (passwords.putIfAbsent(name, in.get("fromPassword").getAsString()) != null) {
                return fail(1002, "账号已存在");
            }
            return session(name);
        });
        server.route("/sy/user/login", (request, p) -> {
            JsonObject in = body(request);
            if (in.has("user_id")) { // a channel login: the channel vouched for its user
                return session("channel_" + in.get("user_id").getAsString());
            }
            String name = in.get("username").getAsString();
            if (!in.get("fromPassword").getAsString().equals(passwords.get(name))) {
                return fail(1001, "账号或密码错误");
            }
            return session(name);
        });
        server.route("/sy/user/role", (request, p) -> {
            String account = account(request);
            if (account == null) {
                return fail(120, "登录已失效");
            }
            JsonObject in = body(request);
            roles.put(account, in.get("area_server").getAsString() + "/" + in.get("game_role_name").getAsString());
            return ok(new JsonObject());
        });
        server.route("/sy/pay/create_order", (request, p) -> {
            String account = account(request);
            if (account == null) {
                return fail(120, "登录已失效");
            }
            JsonObject in = body(request);
            String method = in.get("payment_method").getAsString();
            if (!method.equals("0") && !method.equals("1")) {
                return fail(1003, "支付方式错误");
            }
            String id = "SY" + orderNumber.incrementAndGet();
            orders.put(id, account + "/" + in.get("cp_order_num").getAsString() + "/"
                    + in.get("payment_amount").getAsString() + "/" + method);
            JsonObject data = new JsonObject();
            data.addProperty("order_id", id);
            return ok(data);
        });
        server.route("/sy/pay/pay_order", (request, p) -> {
            String id = body(request).get("out_trade_no").getAsString();
            String order = orders.get(id);
            if (order == null || account(request) == null) {
                return fail(order == null ? 1004 : 120, order == null ? "订单不存在" : "登录已失效");
            }
            String[] fields = order.split("/");
            JsonObject data = new JsonObject();
            data.addProperty("form", "<form action=\"https://sy-api.sample-host.example/sy/pay/h5\" method=\"post\">"
                    + "<input name=\"out_trade_no\" value=\"" + id + "\"/><input name=\"amount\" value=\"" + fields[2]
                    + "\"/><input name=\"method\" value=\"" + (fields[3].equals("1") ? "wechat" : "alipay") + "\"/></form>");
            return ok(data);
        });
        server.route("/sy/certification/make", (request, p) -> {
            String account = tokens.get(p.getOrDefault("token", ""));
            if (account == null) {
                return StandInServer.json("{\"code\":611,\"msg\":\"token无效\"}");
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", uids.computeIfAbsent(account, a -> "U" + (uids.size() + 1000)));
            JsonObject out = new JsonObject();
            out.addProperty("code", 610);
            out.add("data", data);
            return StandInServer.json(out.toString());
        });
        server.route("/sy/certification/check", (request, p) -> new MockResponse().setBody(reportPlayTime ? "2" : "1"));
        server.route("/sy/certification/upload", (request, p) -> {
            if (!uids.containsValue(p.getOrDefault("uid", ""))) {
                return new MockResponse().setBody("unknown uid");
            }
            heartbeats.add(p.get("uid"));
            return new MockResponse().setBody("ok");
        });
        server.route("/sy/certification/submit", (request, p) -> {
            Map<String, String> form = multipart(request);
            String uid = form.getOrDefault("uid", "");
            if (!uids.containsValue(uid) || form.getOrDefault("idcard", "").length() != 18) {
                return StandInServer.json("{\"code\":400,\"msg\":\"认证信息有误\"}");
            }
            realNames.put(uid, form.get("realname") + "/" + form.get("idcard"));
            return StandInServer.json("{\"code\":200,\"msg\":\"认证成功\"}");
        });
    }

    /** Makes every token issued so far expire (the next call with one answers code 120). */
    public static void expireTokens() {
        tokens.clear();
    }

    private static MockResponse session(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        String uid = uids.get(account);
        JsonObject data = new JsonObject();
        data.addProperty("val", token);
        data.addProperty("is_report", uid != null && realNames.containsKey(uid) ? 0 : 1);
        return ok(data);
    }

    private static String account(RecordedRequest request) {
        String cookie = String.valueOf(request.getHeader("cookie"));
        return tokens.get(cookie.startsWith("fx_sid=") ? cookie.substring(7) : "");
    }

    private static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
    }

    private static Map<String, String> multipart(RecordedRequest request) {
        Map<String, String> form = new ConcurrentHashMap<>();
        Matcher m = Pattern.compile("name=\"([^\"]+)\"\r\n\r\n(.*?)\r\n", Pattern.DOTALL)
                .matcher(request.getBody().clone().readString(StandardCharsets.UTF_8));
        while (m.find()) {
            form.put(m.group(1), m.group(2));
        }
        return form;
    }

    private static MockResponse ok(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.add("data", data);
        return StandInServer.json(out.toString());
    }

    private static MockResponse fail(int code, String info) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("info", info);
        return StandInServer.json(out.toString());
    }
}
