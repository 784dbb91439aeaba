/*
 * Runs one signed JSON POST on its own thread and reports the outcome to an HttpCallBack. The run
 * method first stops when a system HTTP proxy is detected. Otherwise it builds a body and an MD5
 * signature from the request map and config values, then sends them with identity headers and a
 * session cookie and parses the reply. A reply code of 120 triggers logout through the SDK
 * listener instead of the callback. Other JSON replies go to doSucess, while non-200 statuses,
 * parse errors and exceptions go to doFailure.
 */
package com.pelmetia.sdk.core.http;

import android.net.Proxy;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.manage.UserInfoManage;
import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;
import com.pelmetia.sdk.flaot.FloatUtils;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.toast.ToastUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRun implements Runnable {
    private static final String TAG = "HttpCom";
    private String url;
    private Map map = null;
    private HttpCallBack callBack;
    private String httpTag = "";

    /**
     * The tag gets a double-underscore suffix so it can prefix every log line and most failure
     * messages of this request.
     */
    HttpRun(String url, Map map, HttpCallBack callBack, String tag) {
        this.url = url;
        this.map = map;
        this.callBack = callBack;
        httpTag = tag + "__";
    }

    @Override
    public void run() {
        Thread.currentThread().setName("sy_sdk");
        // Gives this worker thread a message queue for the toast calls below; the queue is shut
        // down at the end of run.
        Looper.prepare();
        try {
            if (checkWifiProxy()) {
                //使用代理网络时提示不能请求
                LogUtils.i(TAG, httpTag + "HTTP请求失败：代理不能请求");
                ToastUtil.showToastInThread(SYSDK.getInstance().getActivity(), "代理不能请求");
                // Failure kind 2 is used for local problems such as a proxy, a parse error or an
                // exception, and kind 1 only for a non-200 HTTP status.
                callBack.doFailure(httpTag + "HTTP请求失败：代理不能请求", 2);
                return;
            }
            Map<String, String> infoMap = ConfigInfo.getInstance().getConfigInfo();
            String appId = "YOUR_APP_ID";
            String appSe = "YOUR_APP_SECRET";
            UserInfoManage userInfo = UserInfoManage.getInstance();
            //获取请求体
            String postData = HttpUtils.mapToString(map, "utf-8");

            //获取带组合的签名参数
            String signParams = HttpUtils.getSignMap(map);
            String cid = infoMap.get("cp_id");
            String cgid = infoMap.get("cp_game_id");
            String gkey = infoMap.get("cp_game_key");
            String pid = infoMap.get("promote_id");
            String pgid = infoMap.get("promote_game_id");

            //获取秒级时间戳用于时间戳验证
            String timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

            // 签名规则： md5(签名参数+时间戳+cgkey)
            String signStr = signParams + timestamp + gkey;
            // The signed string is the signature params, then the timestamp, then the game key, so
            // the server must rebuild it in the same order. If cp_game_key is absent from the
            // config, string concatenation appends the text null.
            String sign = HttpUtils.stringToMD5(signStr);
            LogUtils.i(TAG, httpTag + "HTTPHttpCom-URL：" + url);
            LogUtils.i(TAG, httpTag + "HTTP请求head-参数：x-fx-app-id:" + appId + "__x-fx-app-secret:***" + "__x-time:" + timestamp + "__c-id:" + cid + "__c-gid:" + cgid + "__p-id:" + pid + "__p-gid:" + pgid + "_cookie=fx_sid=:***" + "__x-sign:" + sign);
            LogUtils.i(TAG, httpTag + "HTTP请求-参数：" + postData);
            // getBytes uses the platform default charset, and Content-Length is taken from this
            // same array so the header and the body agree.
            byte[] sendData =  postData.getBytes();
            //的到一个HttpConnection对象
            URL requestURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestURL.openConnection();
            //设置参数
            connection.setConnectTimeout(5000);   //设置连接超时时间
            connection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
            connection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
            connection.setRequestMethod("POST");                     //设置以Post方式提交数据
            connection.setUseCaches(false);               //不使用缓存
            //设置请求体的类型是json类型
            connection.setRequestProperty("Content-Type", "application/json");
            //设置请求体的长度
            connection.setRequestProperty("Content-Length", String.valueOf(sendData.length));
            //设置其他头文件
            connection.setRequestProperty("x-fx-app-id", appId);
            connection.setRequestProperty("x-fx-app-secret", appSe);
            connection.setRequestProperty("x-time", timestamp);
            connection.setRequestProperty("c-id", cid);
            connection.setRequestProperty("c-gid", cgid);
            connection.setRequestProperty("p-id", pid);
            connection.setRequestProperty("p-gid", pgid);
            connection.setRequestProperty("x-sign", sign);
            connection.setRequestProperty("cookie", "fx_sid=" +userInfo.getToken());

            //获得输出流，向服务器写入数据
            OutputStream outStream = connection.getOutputStream();
            outStream.write(sendData);
            //获得响应状态
            int responseCode =  connection.getResponseCode();
            if(HttpURLConnection.HTTP_OK ==responseCode){
                //获得响应的数据
                String response = HttpUtils.toString(connection.getInputStream());
                LogUtils.i(TAG, httpTag + "HTTP请求-响应：" + response);
                //120:token失效
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONObject data = obj.optJSONObject("data");
                    int resultCode = obj.optInt("code");
                    // Code 120 marks an expired token: the float view is hidden and the SDK
                    // listener's logout callback fires, and the request callback is not called at
                    // all.
                    if (resultCode == 120) {
                        LogUtils.i(TAG, httpTag + "token 失效 退出重新登录");
                        FloatUtils.getInstance().hideFloat();
                        SYSDK.getInstance().getSDKListener().onLogoutSuccess();
                    } else {
                        // Any parsed reply other than 120, including other error codes, reaches
                        // doSucess, so the caller must inspect the code in the response string.
                        ToastUtils.showToast(SYSDK.getInstance().context, response, httpTag + "");
                        callBack.doSucess(response);
                    }
                } catch (JSONException e) {
                    LogUtils.e(TAG, httpTag + "数据解析错误", e);
                    callBack.doFailure(httpTag + "数据解析错误", 2);
                }
            }else{
                LogUtils.i(TAG, httpTag + "HTTP请求失败 code ：" + responseCode);
                // The caller is told of the failure before the error body is read, so that body
                // only reaches the log.
                callBack.doFailure("请求失败，HTTPCODE:" + responseCode, 1);
                String response = HttpUtils.toString(connection.getErrorStream());
                LogUtils.i(TAG, httpTag + "HTTP请求失败：" + response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, httpTag, e);
            callBack.doFailure(httpTag + "请求异常", 2);
        }
        //处理完已到期的消息即结束线程
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    /**
     * 检查设置是否使用了代理
     *
     * @return true--使用了
     */
    public boolean checkWifiProxy() {
        /*
         * 判断系统版本
         * android4.0 以上读取系统属性 http.proxyHost
         * 以下版本使用 Proxy.getHost()
         */
        boolean isVersionOverIcs = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String host;
        int port;
        // From Ice Cream Sandwich on, the proxy is read from the http.proxyHost and http.proxyPort
        // system properties; older versions ask the Proxy class with the SDK context.
        if (isVersionOverIcs) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which counts as no proxy. A non-numeric value
            // throws NumberFormatException here, which run catches.
            portStr = TextUtils.isEmpty(portStr) ? "-1" : portStr;
            port = Integer.parseInt(portStr);

        } else {
            host = Proxy.getHost(SYSDK.getInstance().context);
            port = Proxy.getPort(SYSDK.getInstance().context);
        }
        LogUtils.d(TAG, "proxyAddress :" + host + ", prot : " + port);
        LogUtils.d(TAG, "checkWifiProxy: " + (!TextUtils.isEmpty(host) && port != -1));
        // A proxy counts only when the host is non-empty and the port is not -1; for example, a
        // host set with no port yields false and the request proceeds.
        return TextUtils.isEmpty(host) || port == -1 ? false : true;
    }
}
