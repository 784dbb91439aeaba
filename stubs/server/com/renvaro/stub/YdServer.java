package com.renvaro.stub;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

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
        resetSdk();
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
            // ---- com.u8.control actions (SdkConfig.ACTIONG_*) ----
        server.route("/api/v3/sdk/switch", (r, p) -> signA(p) ? envelope(200, "ok",
                new JSONObject().put("sdkFlag", app(p.get("appID")).sdkFlag)) : envelope(301, "sign error", null));
        server.route("/api/v3/device/active", (r, p) -> activate(p));
        server.route("/api/v3/channel/verify", (r, p) -> {
            boolean ok = md5(p.get("userId") + "&" + p.get("platformId") + "&" + p.get("timestamp")).equals(p.get("channelSign"));
            return ok ? envelope(200, "ok", new JSONObject().put("userId", p.get("userId")))
                    : envelope(402, "channel sign error", null);
        });
        server.route("/api/v3/channel/login", (r, p) -> {
            if (!channels.contains(p.get("channelId")) || empty(p.get("openUserId"))) {
                return StandInServer.json(new JSONObject().put("statusCode", 404)
                        .put("message", "unknown channel user " + p.get("channelId") + ":" + p.get("openUserId")).toString());
            }
            String key = p.get("channelId") + ":" + p.get("openUserId");
            Account a = accounts.get(channelUsers.computeIfAbsent(key,
                    k -> create(p.get("channelId") + "_" + p.get("openUserId"), "", "").uid));
            a.token = UUID.randomUUID().toString().replace("-", "");
            return envelope(200, "ok", new JSONObject().put("uid", a.uid).put("userName", a.userName)
                    .put("openId", a.openId).put("authState", a.authState).put("age", age(a.birthday))
                    .put("birthday", a.birthday).put("token", a.token));
        });
        server.route("/api/v3/channel/order", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            if (!accounts.containsKey(json.optString("uid"))) {
                return envelope(403, "user not login", null);
            }
            return order(json.optString("orderNo"), json.optInt("amount"), "QY", "").orElse(o -> envelope(200, "ok",
                    new JSONObject().put("orderNo", o.orderNo).put("cpOrderNo", o.cpOrderNo)
                            .put("notifyUrl", "https://billing.sample-host.example/pay/notify/" + o.orderNo)));
        });
        server.route("/api/v3/channel/role", (r, p) -> role(p));
        // ---- own pay SDK (YdPayHttpUsage) ----
        server.route("/usr/deviceActive.do", (r, p) -> activate(p));
        server.route("/pay/initalVerify.do", (r, p) -> activate(p));
        server.route("/api/v3/device/media/channel", (r, p) -> envelope(200, "ok",
                new JSONObject().put("channelId", app(p.get("appID")).mediaChannel)));
        server.route("/api/v3/user/app/limit/register", (r, p) -> envelope(200, "ok",
                new JSONObject().put("oneRegisterSwitch", app(p.get("appID")).oneRegisterSwitch)));
        server.route("/api/v3/app/version", (r, p) -> {
            App app = app(p.get("appID"));
            if (app.version <= Integer.parseInt(p.get("version"))) {
                return envelope(404, "no new version", null);
            }
            return envelope(200, "ok", new JSONObject().put("version", app.version)
                    .put("updateSwitch", app.updateSwitch).put("versionDesc", app.versionDesc)
                    .put("updateUrl", "https://account.sample-host.example/apk/" + p.get("appID") + "_" + p.get("channelId")
                            + "_" + app.version + ".apk"));
        });
        server.route("/apk/", (r, p) -> {
            if (app(r.getPath().substring(5).split("_")[0]).apkMissing) {
                return new MockResponse().setResponseCode(404);
            }
            byte[] apk = new byte[64 * 1024];
            new Random(r.getPath().hashCode()).nextBytes(apk);
            return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
                    .setBody(new Buffer().write(apk));
        });
        server.route("/pay/getAllPayWay.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            App app = app(p.get("appID"));
            Account a = accounts.get(new JSONObject(p.get("ext")).optString("uid"));
            if (app.payNeedsRealName && (a == null || !"1".equals(a.authState))) {
                return envelope(805, "根据国家规定，充值前请先完成实名认证", null);
            }
            if (json.optInt("amount") <= 0) {
                return envelope(402, "amount error", null);
            }
            JSONArray ways = new JSONArray();
            for (String way : app.payWays.split(",")) {
                ways.put(new JSONObject().put("pcode", way).put("name", payWayName(way)));
            }
            return StandInServer.json(new JSONObject().put("statusCode", 200).put("statusInfo", "ok")
                    .put("amount", json.optInt("amount")).put("content", ways.toString()).toString());
        });
        server.route("/pay/submitOrder.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            String way = json.optString("payWay");
            if (!app(p.get("appID")).payWays.contains(way) || way.isEmpty()) {
                return envelope(402, "pay way not open: " + way, null);
            }
            return order(json.optString("orderNo"), Integer.parseInt(json.optString("amount", "0")), way,
                    json.optString("callbackUrl")).orElse(o -> {
                JSONObject body = new JSONObject().put("statusCode", 200).put("statusInfo", "ok").put("payWay", way);
                if (way.equals("W")) {
                    body.put("pay_channel", "WX").put("wapOrApp", "WXWAP").put("url", "weixin://wap/pay?prepayid=" + o.orderNo);
                } else {
                    body.put("pay_channel", way.equals("Z") ? "ALI" : "UNION").put("wapOrApp", "WAP")
                            .put("url", "https://billing.sample-host.example/pay/cashier?orderNo=" + o.orderNo
                                    + "&returnurl=" + json.optString("returnurl"));
                }
                return StandInServer.json(body.toString());
            });
        });
        server.route("/pay/query", (r, p) -> {
            if (app(p.get("appID")).dropQueries) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
            Order o = orders.get(p.get("orders"));
            if (o == null) {
                return envelope(404, "order not found", null);
            }
            JSONObject order = new JSONObject().put("outTradeNo", o.cpOrderNo).put("status", o.status)
                    .put("amount", o.amount).put("needCallBall", empty(o.callbackUrl) ? 0 : 1);
            return StandInServer.json(new JSONObject().put("statusCode", 200)
                    .put("orders", new JSONArray().put(order)).toString());
        });
        server.route("/api/v3/device/log/role", (r, p) -> role(p));
        server.route("/api/v3/device/log/logout", (r, p) -> {
            report("logout:" + p.get("uid"));
            return envelope(200, "ok", null);
        });
        server.route("/api/v3/device/heartbeat/monitor", (r, p) -> {
            Account a = accounts.get(p.get("uid"));
            if (a == null || !a.token.equals(p.get("token"))) {
                return envelope(403, "token error", null);
            }
            report("heartbeat:" + a.uid);
            return envelope(200, "ok", null);
        });
        // ---- own account SDK (LoginServiceProxy) ----
        server.route("/usr/login.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            Account a = byName(json.optString("userName"));
            if (a == null) {
                return reply(404, "该用户不存在");
            }
            if (!a.passwd.equals(json.optString("passwd"))) {
                return reply(403, "用户名或密码错误");
            }
            return login(a, p, null);
        });
        server.route("/usr/regist.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            if (byName(json.optString("userName")) != null) {
                return reply(405, "用户已存在");
            }
            return login(create(json.optString("userName"), json.optString("passwd"), ""), p, null);
        });
        server.route("/usr/registOne.do", (r, p) -> {
            String password = String.format("%08d", random.nextInt(100000000));
            Account a = create("yd" + seq.incrementAndGet(), md5(password), "");
            return login(a, p, password);
        });
        server.route("/common/sendVerifyCode.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            String tel = json.optString("tel");
            boolean known = byTel(tel) != null;
            if (json.optString("type").equals("regist") && known) {
                return reply(406, "手机号已存在");
            }
            if (json.optString("type").equals("retrieve") && !known) {
                return reply(404, "该用户不存在");
            }
            codes.put(tel, String.format("%06d", random.nextInt(1000000)));
            return reply(200, "sent");
        });
        server.route("/usr/resetPasswd.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            String tel = json.optString("tel");
            Account a = byTel(tel);
            if (a == null) {
                return reply(404, "该用户不存在");
            }
            String code = codes.get(tel);
            if (code == null || !code.equals(json.optString("code"))) {
                return reply(407, "验证码错误");
            }
            codes.remove(tel);
            a.passwd = json.optString("passwd");
            return reply(200, a.userName);
        });
        server.route("/api/v3/user/register/phone", (r, p) -> {
            String tel = p.get("tel");
            String code = codes.get(tel);
            if (code == null || !code.equals(p.get("code"))) {
                return reply(407, "验证码错误");
            }
            codes.remove(tel);
            Account a = byTel(tel);
            return login(a != null ? a : create(tel, "", tel), p, null);
        });
        server.route("/api/v3/user/identity/submit", (r, p) -> {
            Account a = accounts.get(p.get("uid"));
            if (a == null) {
                return reply(404, "该用户不存在");
            }
            String birthday = birthday(p.get("identityNo"));
            if (birthday == null || empty(p.get("realName"))) {
                return reply(402, "身份证号码错误");
            }
            a.birthday = birthday;
            a.authState = "1";
            return envelope(200, "ok", new JSONObject().put("uid", a.uid).put("birthday", birthday)
                    .put("authState", "1").put("age", age(birthday)).toString());
        });
        server.route("/usr/bindGame.do", (r, p) -> {
            JSONObject json = new JSONObject(p.get("json"));
            Account a = accounts.get(json.optString("uid"));
            if (a == null || !a.token.equals(json.optString("token"))) {
                return reply(403, "token error");
            }
            a.gameUserId = json.optString("gameUserId");
            return reply(200, "ok");
        });
        server.route("/api/v3/app/notice", (r, p) -> envelope(200, "ok", JSONObject.NULL));
        server.route("/api/v3/app/info/invitation", (r, p) -> envelope(200, "ok",
                new JSONObject().put("appID", p.get("appID")).put("channelId", p.get("channelId"))));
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

    // ---- YD account, pay and channel endpoints (com.bravitor.account, com.u8.control actions). State: the accounts
    // registered (password md5, token, phone, real-name, bound game id), the channel users seen, the verification codes
    // sent, the orders numbered (unpaid until a test's own call settles one), the roles, heartbeats and activations
    // reported, and each app's settings. ----

    /** One account. */
    public static final class Account {
        public String uid, userName, passwd, tel = "", token, openId, birthday = "", authState = "0", gameUserId;
    }

    /** One order: status 0 unpaid, 1 paid, 2 failed. */
    public static final class Order {
        public String orderNo, cpOrderNo, payWay, callbackUrl;
        public int amount, status;
    }

    /** Per-app settings a test may change: sdkFlag, media channel, one-account switch, real-name rules, release. */
    public static final class App {
        public int sdkFlag = 1, oneRegisterSwitch = 0, identitySwitch = 0, identityBoxSwitch = 1;
        public String mediaChannel = "";
        public boolean payNeedsRealName = false;
        public int version = 0, updateSwitch = 0;
        public boolean apkMissing = false, dropQueries = false;
        public String versionDesc = "";
        public String payWays = "Z,W,B";
    }

    public static final Map<String, App> settings = new ConcurrentHashMap<>();
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** channel user (channelId:openUserId) -> uid */
    public static final Map<String, String> channelUsers = new ConcurrentHashMap<>();
    /** tel -> last code sent */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();
    public static final List<String> reports = new ArrayList<>();
    public static final List<String> channels = new ArrayList<>();
    private static final AtomicInteger seq = new AtomicInteger(100000);
    private static final Random random = new Random();

    public static App app(String appId) {
        return settings.computeIfAbsent(appId == null ? "" : appId, k -> new App());
    }

    private static void resetSdk() {
        settings.clear();
        accounts.clear();
        channelUsers.clear();
        codes.clear();
        orders.clear();
        synchronized (reports) {
            reports.clear();
        }
        channels.clear();
        channels.add("yd");
    }

    /** A test's own call: the payer paid (1) or the payment failed (2). */
    public static void settle(String orderNo, int status) {
        orders.get(orderNo).status = status;
    }

    public static Account byName(String userName) {
        for (Account a : accounts.values()) {
            if (a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    private static Account byTel(String tel) {
        for (Account a : accounts.values()) {
            if (tel.equals(a.tel)) {
                return a;
            }
        }
        return null;
    }

    public static Account create(String userName, String passwd, String tel) {
        Account a = new Account();
        a.uid = String.valueOf(seq.incrementAndGet());
        a.userName = userName;
        a.passwd = passwd;
        a.tel = tel;
        a.token = UUID.randomUUID().toString().replace("-", "");
        a.openId = md5(a.uid);
        accounts.put(a.uid, a);
        return a;
    }

    private static void report(String what) {
        synchronized (reports) {
            reports.add(what);
        }
    }

    private static MockResponse reply(int code, String content) throws Exception {
        return StandInServer.json(new JSONObject().put("statusCode", code).put("content", content).toString());
    }

    private static MockResponse login(Account a, Map<String, String> p, String password) throws Exception {
        App app = app(p.get("appID"));
        a.token = UUID.randomUUID().toString().replace("-", "");
        JSONObject c = new JSONObject().put("uid", a.uid).put("userName", a.userName).put("token", a.token)
                .put("tel", a.tel).put("birthday", a.birthday).put("authState", a.authState)
                .put("identitySwitch", app.identitySwitch).put("identityBoxSwitch", app.identityBoxSwitch);
        if (password != null) {
            c.put("password", password);
        }
        return envelope(200, "ok", c);
    }

    private static MockResponse activate(Map<String, String> p) throws Exception {
        if (!signA(p)) {
            return envelope(301, "sign error", null);
        }
        report("active:" + new JSONObject(p.get("ext")).optString("androidId"));
        return envelope(200, "ok", new JSONObject());
    }

    private static MockResponse role(Map<String, String> p) throws Exception {
        String key = apps.get(p.get("appID"));
        if (key == null || !sign16(p, key).equals(p.get("sign"))) {
            return envelope(403, "sign error", null);
        }
        if (!accounts.containsKey(p.get("uid"))) {
            return envelope(403, "user not login", null);
        }
        report("role:" + p.get("uid") + ":" + p.get("actionType") + ":" + p.get("roleId") + ":" + p.get("roleName"));
        return envelope(200, "ok", null);
    }

    /** Numbers a new order for the CP order number, or refuses a repeated one / a non-positive amount. */
    private static Result order(String cpOrderNo, int amount, String payWay, String callbackUrl) throws Exception {
        for (Order o : orders.values()) {
            if (o.cpOrderNo.equals(cpOrderNo)) {
                return new Result(envelope(406, "订单已存在", null), null);
            }
        }
        if (amount <= 0 || empty(cpOrderNo)) {
            return new Result(envelope(402, "order param error", null), null);
        }
        Order o = new Order();
        o.orderNo = payWay.equals("QY") ? "QY" + seq.incrementAndGet() : cpOrderNo;
        o.cpOrderNo = cpOrderNo;
        o.amount = amount;
        o.payWay = payWay;
        o.callbackUrl = callbackUrl;
        orders.put(o.orderNo, o);
        return new Result(null, o);
    }

    private interface Answer {
        MockResponse answer(Order o) throws Exception;
    }

    private static final class Result {
        final MockResponse refused;
        final Order order;

        Result(MockResponse refused, Order order) {
            this.refused = refused;
            this.order = order;
        }

        MockResponse orElse(Answer answer) throws Exception {
            return refused != null ? refused : answer.answer(order);
        }
    }

    /** Sign A: Base64(HmacSHA1(openKey + "&", appID&json&ext)). */
    private static boolean signA(Map<String, String> p) throws Exception {
        String key = apps.get(p.get("appID"));
        if (key == null) {
            return false;
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((key + "&").getBytes("UTF-8"), "HmacSHA1"));
        String value = p.get("appID") + "&" + p.get("json") + "&" + p.get("ext");
        return Base64.getEncoder().encodeToString(mac.doFinal(value.getBytes("UTF-8"))).equals(p.get("sign"));
    }

    /** yyyy-MM-dd of a 15/18-digit id number; null if malformed or the 18-digit check digit is wrong. */
    static String birthday(String id) {
        if (id == null) {
            return null;
        }
        if (id.matches("\\d{15}")) {
            return "19" + id.substring(6, 8) + "-" + id.substring(8, 10) + "-" + id.substring(10, 12);
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return null;
        }
        return id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
    }

    private static String age(String birthday) {
        return empty(birthday) ? "0" : String.valueOf(java.time.Period.between(java.time.LocalDate.parse(birthday),
                java.time.LocalDate.now()).getYears());
    }

    private static String payWayName(String way) {
        Map<String, String> names = new LinkedHashMap<>();
        names.put("Z", "支付宝");
        names.put("W", "微信支付");
        names.put("B", "银联支付");
        names.put("Q", "QQ钱包");
        return names.getOrDefault(way, way);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
