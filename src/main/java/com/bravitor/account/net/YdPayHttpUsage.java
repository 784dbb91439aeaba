/*
 * Builds the parameters for each server call the SDK makes, signs them and sends them through
 * HttpResponse; replies go to the HttpResponseHandler the caller passes in, or to
 * logoutSDKListener for logout. The billing calls (initSDK, getAllPayWay, submitOrder) put
 * URL-encoded appID, json, ext and sign values into a map and serialize it with toParamsString.
 * Most v3 account calls instead sign the PackageUtils.mapToString text of a value map with
 * SignUtils.getSign16 and send that text together with the signature. State is shared through the
 * YdPay singleton's ext and channel info and the stored preferences "cur_account" and "role_info".
 */
package com.bravitor.account.net;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bravitor.account.activity.YdPay;
import com.bravitor.account.util.PackageUtils;
import com.bravitor.account.util.PreferenceUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class YdPayHttpUsage {

    /**
     * 设备激活上报
     * @param appId
     * @param openKey
     * @param requestListener
     * @throws Exception
     */
    public static void initSDK(String appId, String openKey, HttpResponseHandler requestListener) throws Exception {
        // The signature is computed over the raw appId, the literal "{}" body and the raw ext
        // info, while the map holds their URL-encoded forms for transport.
        HashMap<String, Object> params = new HashMap<String, Object>();
        Log.e("hz", "ext:  " + YdPay.getInstance().getExtInfo());
        params.put("appID", appId);
        params.put("ext", URLEncoder.encode(YdPay.getInstance().getExtInfo(), "UTF-8"));
        params.put("json", URLEncoder.encode("{}", "UTF-8"));
        params.put("sign", URLEncoder.encode(SignUtils.getSign(appId, "{}", YdPay.getInstance().getExtInfo(), openKey), "UTF-8"));

        HttpResponse.sendHttpRequest("https://account.sample-host.example/usr/deviceActive.do", toParamsString(params), requestListener);
    }

    /**
     * 获取所有支付渠道信息
     * @param appId
     * @param productNo
     * @param fee
     * @throws Exception 
     */
    public static void getAllPayWay(String appId, String productNo, int fee, String PAY_KEY, HttpResponseHandler requestListener) throws Exception {
        // The product number and amount travel as a JSON body; the signature covers that JSON text
        // before encoding, plus appId, ext info and PAY_KEY.
        HashMap<String, Object> params = new HashMap<String, Object>();
        JSONObject json = new JSONObject();

        json.put("productNo", productNo);
        json.put("amount",fee);

        params.put("appID", appId);
        params.put("json", URLEncoder.encode(json.toString(), "UTF-8"));

        params.put("ext", URLEncoder.encode(YdPay.getInstance().getExtInfo(), "UTF-8"));

        params.put("sign", URLEncoder.encode(SignUtils.getSign(appId, json.toString(), YdPay.getInstance().getExtInfo(), PAY_KEY), "UTF-8"));

        HttpResponse.sendHttpRequest("https://billing.sample-host.example/pay/getAllPayWay.do", toParamsString(params), requestListener);
    }

    /**
     * 获取渠道信息
     * @param appId
     * @param key
     * @param requestListener
     */
    public static void getChannelId(String appId, String key, HttpResponseHandler requestListener) {
        // The signature covers the mapToString text of appID and ext, and the same map's text is
        // sent with "&sign=" and the encoded signature appended, so the signature never signs
        // itself.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("ext", YdPay.getInstance().getExtInfo());
        String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), key));

        HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/device/media/channel", PackageUtils.mapToString(values) + "&sign=" + sign, requestListener);
    }

    /**
     * 获取下载地址
     * @param appId
     * @param key
     * @param requestListener
     */
    public static void getDownloadUrl(String appId, String key, String channelId, int verNo, HttpResponseHandler requestListener) {
        // The version number goes into the map as an Integer, so it enters both the signed text
        // and the body through mapToString's conversion of the value.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("version", verNo);
        values.put("channelId", channelId);
        String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), key));

        HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/app/version", PackageUtils.mapToString(values) + "&sign=" + sign, requestListener);
    }

    /**
     * 请求 隐私协议和第三方SDK协议的url
     * @param appId
     * @param key
     * @param requestListener
     */
    public static void getYinsiUrl(String appId, String key, String channelId, int type, HttpResponseHandler requestListener) {
        // Unlike the other v3 calls, this GET request carries no signature, and the key argument
        // is not read.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("channelid", channelId);
        values.put("platform", 2);
        values.put("type", type);
        HttpResponse.sendHttpGetRequest("https://account.sample-host.example/api/v3/init/data", PackageUtils.mapToString(values), requestListener);
    }

    /**
     * 登录界面注册开关请求
     */
    public static void getRegistLimit(String appId, String key, HttpResponseHandler requestListener) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("ext", YdPay.getInstance().getExtInfo());
        String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), key));

        HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/user/app/limit/register", PackageUtils.mapToString(values) + "&sign=" + sign, requestListener);
    }

    /**
     * 敏感词检测
     * @param appId
     * @param key
     * @param content
     * @param requestListener
     */
    public static void isSensitiveWords(String appId, String key, String content, HttpResponseHandler requestListener) {
        // The signature is taken while "content" still holds the raw text; only afterwards is the
        // value replaced by its URL-encoded form for the query string, so the signed and the sent
        // values differ whenever content has characters that need escaping.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("content", content);
        String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), key));
        values.put("content", URLEncoder.encode(content));

        HttpResponse.sendHttpGetRequest("https://account.sample-host.example/api/v3/app/word/check", PackageUtils.mapToString(values) + "&sign=" + sign, requestListener);
    }

    /**
     * 创建订单的请求
     *
     * @param appId
     * @param payKey
     * @param orderId
     * @param pay_type
     * @param requestListener
     * @throws Exception
     */
    public static void submitOrder(String appId, String payKey, String orderId, String account,
                                   String productNo, String productName, String amount, String pay_type, String userpara,
                                   String callbackUrl, HttpResponseHandler requestListener) throws Exception {
        // The order JSON is built first, because its exact text is both the encoded "json"
        // parameter and an input to the signature.
        HashMap<String, Object> params = new HashMap<String, Object>();
        JSONObject json = new JSONObject();
        json.put("orderNo", orderId);
        json.put("userName", account);
        json.put("productNo", productNo);
        json.put("productName", productName);
        json.put("amount", amount);
        json.put("payWay", pay_type);
        json.put("userpara", userpara);
        json.put("callbackUrl", callbackUrl);

        // 附带区服和角色信息
        String role_info = PreferenceUtils.getPrefString("role_info", "");

        // Role data is optional: an empty "role_info" preference skips this block, and only the
        // "zoneid" and "roleid" keys present in it are copied, renamed to zoneId and roleId; text
        // in the preference that is not valid JSON makes the constructor throw out of submitOrder.
        if(!TextUtils.isEmpty(role_info)){
            JSONObject jsonObject = new JSONObject(role_info);
            if(jsonObject.has("zoneid")){
                json.put("zoneId",jsonObject.getString("zoneid"));
                Log.e("hz","submitOrder zoneId:" + jsonObject.getString("zoneid"));
            }
            if(jsonObject.has("roleid")){
                json.put("roleId",jsonObject.getString("roleid"));
                Log.e("hz","submitOrder roleId:" + jsonObject.getString("roleid"));
            }
        }
        json.put("returnurl","https://return.sample-host.example");
        // Taken once and reused, so the encoded "json" parameter and the signature are built from
        // the same string.
        String jsonString = json.toString();
        params.put("appID", appId);
        params.put("json", URLEncoder.encode(jsonString, "UTF-8"));

        params.put("ext", URLEncoder.encode(YdPay.getInstance().getExtInfo(), "UTF-8"));

        params.put("sign", URLEncoder.encode(SignUtils.getSign(appId, jsonString, YdPay.getInstance().getExtInfo(), payKey), "UTF-8"));

        HttpResponse.sendHttpRequest("https://billing.sample-host.example/pay/submitOrder.do", toParamsString(params), requestListener);
    }

    /**
     * 查询订单结果
     * @param appId
     * @param orderKey
     * @param orderNo
     * @param requestListener
     * @throws Exception
     */
    public static void orderResultQuery(String appId, String orderKey, String orderNo, HttpResponseHandler requestListener) throws Exception {
        // The nonce makes the signed source differ between queries for the same order, e.g. appId
        // + "&" + orderNo + "&" + "55000" followed by the eight digits of the current day.
        HashMap<String, Object> params = new HashMap<String, Object>();
        String nonceStr = getRandomNumber();
        String source = appId + "&" + orderNo + "&" + nonceStr;

        params.put("appID", appId);
        params.put("orders", orderNo);
        params.put("nonceStr", nonceStr);
        // This uses the two-argument SignUtils.getSign over the "&"-joined source, not the
        // four-argument form used by the other billing calls.
        params.put("sign", URLEncoder.encode(SignUtils.getSign(source, orderKey), "UTF-8"));

        HttpResponse.sendHttpRequest("https://billing.sample-host.example/pay/query", toParamsString(params), requestListener);
    }


    /**
     * 生成随机数加当天日期的字符串
     * @return
     */
    public static String getRandomNumber(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String timeString = simpleDateFormat.format(date);
        // nextDouble() is in [0, 1), so this is in [0, 90000); after the int cast and adding 10000
        // the result is always five digits, 10000 to 99999, e.g. 0.5 gives 45000 + 10000 = 55000.
        double random = new Random().nextDouble()*90000;
        int randomInt = (int)random +10000;
        // The five random digits come first and the yyyyMMdd day second, giving a 13-character
        // string.
        return randomInt + timeString;
    }

    /**
     * 邀请码校验
     * @param appId
     * @param key
     * @param inviteCode
     * @param requestListener
     */
    public static void checkInvitationCode(String appId, String key, String channeldId, String inviteCode, String uid, HttpResponseHandler requestListener) {
        // Here the signature is put into the map itself, after it has been computed over the map
        // without it, so where "sign" lands in the body depends on mapToString.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("invitationCode", inviteCode);
        values.put("uid", uid);
        values.put("channelId", channeldId);
        String sign = SignUtils.getSign16(PackageUtils.mapToString(values), key);

        sign = URLEncoder.encode(sign);
        values.put("sign", sign);

        HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/user/invitation/mapping", PackageUtils.mapToString(values), requestListener);
    }

    /**
     * 网络请求参数转换字符串
     *
     * @param param
     * @return
     */
    public static String toParamsString(HashMap param) {

        // Pairs are joined as key=value with "&" in HashMap iteration order, not insertion order;
        // values are inserted with string conversion and no further encoding, so callers must
        // encode them first.
        StringBuffer sb = new StringBuffer();
        Set<String> s = param.keySet();
        Iterator<String> iterator = s.iterator();
        while (iterator.hasNext()) {
            String keyString = iterator.next();

            sb.append(keyString + "=" + param.get(keyString));
            sb.append("&");
        }
        String str = sb.toString();
        // Drops the trailing "&" added after the last pair; with an empty map the string is empty
        // and substring(0, -1) throws, though every caller here passes a non-empty map.
        return str.substring(0, str.length() - 1);
    }

    /**
     * SDK 统一的 退出响应监听器
     */
    private static HttpResponseHandler logoutSDKListener = new HttpResponseHandler(Looper.getMainLooper()) {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String result) {
            // Used only by onEventLogout, this handler is bound to the main looper and only logs
            // the result or failure code; nothing is returned to a caller.
            Log.e("hz", "logoutSDKListener: " + result);
        }

        @Override
        public void onFailure(int statusCode) {
            Log.e("hz", "Bravitor Pay initSDK onFailure errorCode:" + statusCode);
        }
    };

    /**
     * 获取小游戏信息
     * @param appId
     * @param key
     * @param requestListener
     */
    public static void getMiniGame(String appId, String key, String channelId, HttpResponseHandler requestListener) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);
        values.put("channel", channelId);
        // The put argument is evaluated before the key is added, so the signature covers only
        // appID and channel.
        values.put("sign", URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), key)));

        HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/opera/mini/game", PackageUtils.mapToString(values), requestListener);
    }

    /**
     *心跳  请求
     * @throws Exception 
     */
    public static void heartBeatReport(String appId, Long antiHeartTime, HttpResponseHandler requestListener) throws Exception{
        // The account is read from the "cur_account" preference; an empty or malformed value makes
        // the JSONObject constructor throw, which propagates to the caller because this method
        // declares throws Exception.
        HashMap<String, Object> values = new HashMap<String, Object>();
        values.put("appID", appId);

        String ret = PreferenceUtils.getPrefString("cur_account", "");

        JSONObject jo = new JSONObject(ret);
        String ticket = jo.optString("token");
        String userId = jo.optString("uid");

        // Without a stored token no request is sent and the listener gets no callback at all.
        if (TextUtils.isEmpty(ticket)) {
            Log.e("hz", "token = null return");
            return;
        }
        values.put("uid", userId);
        values.put("channelId", YdPay.getInstance().getChannelInfo());
        values.put("token", ticket);
        values.put("antiHeartTime", antiHeartTime);
        values.put("ext", YdPay.getInstance().getExtInfo());

        // Heartbeats are signed with YdPay.DEVELOPER_KEY rather than a key passed in, over uid,
        // channel, token, antiHeartTime and ext.
        String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), YdPay.DEVELOPER_KEY));

        HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/device/heartbeat/monitor", PackageUtils.mapToString(values) + "&sign=" + sign, requestListener);
    }

    /**
     * 登出日志上报
     */
    public static void onEventLogout() {
        // Everything here, including parsing "cur_account", runs inside the try, so any failure is
        // only logged and logout reporting never throws to the caller.
        try {
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("appID", YdPay.APPID);
            values.put("channelId", YdPay.getInstance().getChannelInfo());

            String ret = PreferenceUtils.getPrefString("cur_account", "");

            JSONObject jo = new JSONObject(ret);
            String ticket = jo.optString("token");
            String userId = jo.optString("uid");

            // A missing token ends the report silently before any request is made.
            if (TextUtils.isEmpty(ticket)) {
                Log.e("hz", "token = null return");
                return;
            }
            jo.optString("userName");

            values.put("uid", userId);
            values.put("token", ticket);
            values.put("ext", YdPay.getInstance().getExtInfo());

            String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), YdPay.DEVELOPER_KEY));

            Log.e("hz", "ACTTION_LOGOUT");
            HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/device/log/logout", PackageUtils.mapToString(values) + "&sign=" + sign, logoutSDKListener);
        } catch (Exception e) {
            Log.e("hz", "createRole error!");
        }
    }

    /**
     * 用户行为监控的相关请求
     * @param appId
     * @param key   签名用的key
     * @param uid
     * @param userInfo  角色信息
     * @param requestListener
     */
    public static void onEventCreateRole(String appId, String key, String uid, String userInfo, HttpResponseHandler requestListener) {
        // A missing required key makes getString, getInt or getLong throw a JSONException, which
        // the catch below turns into a log line, so no request is sent.
        try {
            JSONObject infoJson = new JSONObject(userInfo);

            // Maps the "type" field to an action code: "createRole" and "2" give 1, "levelUp" and
            // "3" give 2, "enterServer" and "1" give 0; any other value gives -1.
            int type = infoJson.getString("type").equals("createRole") ? 1 : (infoJson.getString("type").equals("levelUp") ? 2 : infoJson.
                    getString("type").equals("enterServer") ? 0 :
                    (infoJson.getString("type").equals("1") ?
                            0 :
                            (infoJson.getString("type").equals("2") ?
                                    1 :
                                    (infoJson.getString("type").equals("3") ?
                                            2 : -1))));
            // Unknown types end the call with no request and no listener callback.
            if (type == -1) {
                return;
            }
            // The male character gives 1, the female character gives 2, and any other gender text
            // gives 0.
            int sex = infoJson.getString("gender").equals("男") ? 1 : (infoJson.getString("gender").equals("女") ? 2 : 0);
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("actionType", type);
            values.put("appID", appId);
            values.put("openId", uid);
            values.put("uid", uid);
            values.put("zoneId", infoJson.getInt("zoneid"));
            values.put("zoneName", infoJson.getString("zonename"));
            values.put("roleId", infoJson.getString("roleid"));
            values.put("roleName", infoJson.getString("rolename"));
            values.put("roleLevel", infoJson.getInt("rolelevel"));
            values.put("vipLevel", infoJson.getInt("vip"));
            values.put("gender", sex);
            values.put("powerValue", infoJson.getLong("power"));
            // A supplied "rolecreatetime" is always sent; without it, only create-role events
            // (type 1) get the current time in milliseconds, and other types omit the field.
            if (infoJson.has("rolecreatetime"))
            {
                values.put("createRoleTimestamp", infoJson.getLong("rolecreatetime"));
            } else
            {
                if (type == 1)
                {
                    values.put("createRoleTimestamp", System.currentTimeMillis());
                }
            }

            values.put("channelId", YdPay.getInstance().getChannelInfo());

            values.put("ext", YdPay.getInstance().getExtInfo());

            // The signature is computed while zoneName and roleName are still raw; they are
            // replaced with their UTF-8 URL-encoded forms only afterwards for transport.
            String sign = URLEncoder.encode(SignUtils.getSign16(PackageUtils.mapToString(values), key));

            values.put("zoneName", URLEncoder.encode(values.get("zoneName").toString(), "UTF-8"));
            values.put("roleName", URLEncoder.encode(values.get("roleName").toString(), "UTF-8"));

            Log.e("hz", "CREATE_ROLE:" + PackageUtils.mapToString(values));
            HttpResponse.sendHttpRequest("https://account.sample-host.example/api/v3/device/log/role", PackageUtils.mapToString(values) + "&sign=" + sign, requestListener);


        } catch (Exception e) {
            Log.e("hz", "createRole error!");
        }

    }





}
