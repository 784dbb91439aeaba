/*
 * Runs remote checks and shows a notice popup for the caller. Each check validates its input,
 * builds a parameter map and sends it through a request helper. It then turns the JSON reply into
 * an integer code and a message for an OnResultListener. The two privacy lookups and the notice
 * lookup all use the init endpoint and differ only in the "type" value they send and look for.
 * Failed input checks are reported at once, before any request; all other results arrive later
 * through the request callbacks.
 */
package com.bravitor.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bravitor.account.net.SignUtils;
import com.bravitor.account.util.ResUtils;
import com.u8.control.CModelHttpGet;
import com.u8.control.ControlModelForYDTool;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;
import com.u8.control.ResponseHandler;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached through getInstance, though getNoticeInfo and showNoticeDialog are static and need no
 * instance; nothing is kept between calls, so each request's data lives only in its parameters and
 * callbacks.
 */
public class YDTool {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static YDTool instance;
    private static String WORDS_CHECK = "https://user.sdk.example/api/v3/app/word/check";
    /**
     * Shared by getPrivacyInfo, getPrivacyCheckInfo and getNoticeInfo; the "type" parameter
     * selects which setting the reply describes.
     */
    private static String YINSI_CHECK = "https://user.sdk.example/api/v3/init/data";

    public static YDTool getInstance() {
        if (instance == null) {
            instance = new YDTool();
        }
        return instance;
    }

    /**
     * 屏蔽词检测
     *
     * @param appId              appId
     * @param openKey            openKey
     * @param words              要检测的字符串
     * @param mOnResultListener  返回结果
     */
    public void isSensitiveWords(final String appId, String openKey, final String words, final OnResultListener mOnResultListener) {

        // Null or empty text is rejected with -1 and no request is made.
        if(TextUtils.isEmpty(words)){
            mOnResultListener.onResult(-1, "words is empty");
            return;
        }
        // The limit is 300 characters, so a 301-character string returns -1 here without a network
        // call.
        if (words.length()>300){
            mOnResultListener.onResult(-1, "words is too long");
            return;
        }
        // A raw HashMap is used because the maps in this class mix String and Integer values.
        HashMap map = new HashMap();
        map.put("appID", appId);
        map.put("content", words);
        String unSortedUrl = PackageUtils.mapToString(map);
        // The signature is computed over the map while "content" still holds the plain text, keyed
        // by openKey; the content is only encoded on the next lines, so swapping these steps would
        // change what gets signed.
        String sign16 = SignUtils.getSign16(unSortedUrl, openKey);
        // The one-argument URLEncoder.encode uses the platform default charset.
        String encode = URLEncoder.encode(sign16);
        map.put("content", URLEncoder.encode(words));
        // The sent query is the map with encoded content plus "&sign=" and the encoded signature
        // appended last.
        unSortedUrl = PackageUtils.mapToString(map) + "&sign=" + encode;
        ControlModelForYDTool.getInstance().sdkInfoRequest(WORDS_CHECK, unSortedUrl, new RequestCallback() {
            @Override
            public void onSuccess(String res) {
                Log.e("hz","isSensitiveWords: " + res);
                try {
                    JSONObject jSONObject = new JSONObject(res);
                    // The server's integer "result" is passed to the listener unchanged; a reply
                    // without it falls to the catch below.
                    int result = jSONObject.getInt("result");
                    mOnResultListener.onResult(result, "check success");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that can't be parsed reports 0 together with the raw reply, unlike
                    // the -1 used for rejected input.
                    mOnResultListener.onResult(0, "check fail:" + res);
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failures also report 0, carrying the helper's message.
                mOnResultListener.onResult(0, "check fail:" + msg);
            }
        });
    }

    /**
     * 获取 type 1 开关状态
     *
     * @param mOnResultListener 返回 1:开关打开，0:开关关闭，-1:无数据
     */
    @SuppressLint("HandlerLeak")
    public void getPrivacyInfo(String appId, String openKey, String channelId, final OnResultListener mOnResultListener) {
        // Only appId is checked; channelId is sent as given.
        if(TextUtils.isEmpty(appId)){
            mOnResultListener.onResult(-1, "appId is empty");
            return;
        }
        HashMap map = new HashMap();
        map.put("appID", appId);
        map.put("channelid", channelId);
        // Platform 2 and type 1 are fixed query values for this lookup.
        map.put("platform", 2);
        map.put("type", 1);

        CModelHttpGet.toRequest(YINSI_CHECK, PackageUtils.mapToString(map), new ResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String res) {
                Log.e("hz", "getPrivacyInfo: " + res);
                try {
                    JSONObject jSONObject = new JSONObject(res);
                    // Only a statusCode of 200 leads to reading content.agreeInfos; any other code
                    // reports -1.
                    if (jSONObject.getInt("statusCode") == 200) {
                        JSONArray array = jSONObject.getJSONObject("content").getJSONArray("agreeInfos");
                        if (array.length() > 0) {
                            // Stops at the first entry whose type is 1. For example,
                            // [{type:2,status:1},{type:1,status:0}] skips the first entry and
                            // reports 0 "status close"; the return ensures the listener fires
                            // once.
                            for (int i = 0; i < array.length(); i++) {
                                if (array.getJSONObject(i).getInt("type") == 1) {
                                    if (array.getJSONObject(i).getInt("status") == 1) {
                                        mOnResultListener.onResult(1, "status open");
                                    } else {
                                        mOnResultListener.onResult(0, "status close");
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached when agreeInfos is empty or holds no type-1 entry.
                        mOnResultListener.onResult(-1, "agreeInfos null");
                    } else {
                        mOnResultListener.onResult(-1, "agreeInfos null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Missing keys or malformed JSON give -1, whereas a failed request gives 0.
                    mOnResultListener.onResult(-1, "status error");
                }
            }

            @Override
            public void onFail(int errorcode) {
                // The numeric error code is appended to the message.
                mOnResultListener.onResult(0, "check fail:" + errorcode);
            }
        });
    }

    /**
     * 获取 type 2 开关状态
     *
     * @param mOnResultListener 返回 1:开关打开，0:开关关闭，-1:无数据
     */
    @SuppressLint("HandlerLeak")
    public void getPrivacyCheckInfo(String appId, String openKey, String channelId, final OnResultListener mOnResultListener) {

        // Mirrors getPrivacyInfo with type 2 and returns the same codes: 1 open, 0 closed or
        // request failure, -1 no data.
        if(TextUtils.isEmpty(appId)){
            mOnResultListener.onResult(-1, "appId is empty");
            return;
        }
        HashMap map = new HashMap();
        map.put("appID", appId);
        map.put("channelid", channelId);
        map.put("platform", 2);
        map.put("type", 2);

        CModelHttpGet.toRequest(YINSI_CHECK, PackageUtils.mapToString(map), new ResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String res) {
                Log.e("hz", "PrivacyCheckInfo sdkInfoRequest: " + res);
                try {
                    JSONObject jSONObject = new JSONObject(res);
                    if (jSONObject.getInt("statusCode") == 200) {
                        JSONArray array = jSONObject.getJSONObject("content").getJSONArray("agreeInfos");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Only the first entry with type 2 decides the result.
                                if (array.getJSONObject(i).getInt("type") == 2) {
                                    if (array.getJSONObject(i).getInt("status") == 1) {
                                        mOnResultListener.onResult(1, "status open");
                                    } else {
                                        mOnResultListener.onResult(0, "status close");
                                    }
                                    return;
                                }
                            }
                        }
                        mOnResultListener.onResult(-1, "agreeInfos null");
                    } else {
                        mOnResultListener.onResult(-1, "agreeInfos null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mOnResultListener.onResult(-1, "status error");
                }
            }

            @Override
            public void onFail(int errorcode) {
                mOnResultListener.onResult(0, "check fail:" + errorcode);
            }
        });

    }


    /**
     * 公告地址
     */
    public static void getNoticeInfo(String appId, String openKey, String channelId, final OnResultListener mOnResultListener) {
        // Unlike the privacy lookups, this sends through ControlModelForYDTool, whose failure
        // callback passes a text message.
        if(TextUtils.isEmpty(appId)){
            mOnResultListener.onResult(-1, "appId is empty");
            return;
        }

        HashMap map = new HashMap();
        map.put("appID", appId);
        map.put("channelid", channelId);
        map.put("platform", 2);
        // Type 12 selects the notice entry.
        map.put("type", 12);

        ControlModelForYDTool.getInstance().sdkInfoRequest(YINSI_CHECK, PackageUtils.mapToString(map), new RequestCallback() {
            @Override
            public void onSuccess(String msg) {
                Log.e("hz", "NoticeInfo: " + msg);
                try {
                    JSONObject json = new JSONObject(msg);
                    // agreeInfos is read from the top level of the reply, and no statusCode is
                    // checked here.
                    JSONArray array = json.getJSONArray("agreeInfos");
                    if (array.length() > 0) {
                        // The loop does not stop at a match, so each entry with type 12 triggers
                        // its own onResult call; a non-empty array with no such entry calls the
                        // listener not at all.
                        for (int i = 0; i < array.length(); i++) {
                            if (array.getJSONObject(i).getInt("type") == 12) {//公告信息
                                if (array.getJSONObject(i).getInt("status") == 1) {
                                    // In both branches the message is the entry's "url", which
                                    // callers can pass to showNoticeDialog; only the code (1 or 0)
                                    // tells them apart.
                                    mOnResultListener.onResult(1, array.getJSONObject(i).getString("url"));//打开
                                } else {
                                    mOnResultListener.onResult(0, array.getJSONObject(i).getString("url"));//关闭
                                }
                            }
                        }
                    } else {
                        mOnResultListener.onResult(-1, "agreeInfos null");
                    }
                } catch (Exception e) {
                    // Failures here are logged with their message instead of printing the stack
                    // trace, then reported as -1.
                    Log.e("hz", "NoticeInfo failure, caused by " + (e != null ? e.getMessage() : ""));
                    mOnResultListener.onResult(-1, "status error");
                }
            }

            @Override
            public void onFail(String msg) {
                mOnResultListener.onResult(0, "check fail:" + msg);
            }
        });
    }

    /**
     * 公告页面
     *
     * @param activity 上下文
     * @param url      链接
     */
    public static void showNoticeDialog(final Activity activity, String url) {
        // The current orientation picks between the landscape and portrait layouts, which use
        // different view ids.
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        // ResUtils is given the package name first so that the name-based style, layout and id
        // lookups below can resolve.
        ResUtils.setPkgName(activity, activity.getPackageName());
        // The dialog theme is looked up by resource name rather than through a generated R
        // constant.
        final Dialog dialog = new Dialog(activity, ResUtils.getStyle("loginDialogTheme"));
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            dialog.setContentView(ResUtils.getLayout("zz_xx_webview"));
            WebView wb = (WebView) dialog.findViewById(ResUtils.getId("zz_xx_notice"));
            Button zz_xx_xclose = (Button) dialog.findViewById(ResUtils.getId("zz_xx_xclose"));
            zz_xx_xclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            // JavaScript is enabled before loading the page; the plain WebViewClient keeps link
            // navigation inside this WebView instead of handing it to another app.
            wb.getSettings().setJavaScriptEnabled(true);
            wb.loadUrl(url);
            wb.setWebViewClient(new WebViewClient());

            // Cancelable, so the back key dismisses the dialog as well as the close button.
            dialog.setCancelable(true);
            dialog.show();
        } else {
            // The portrait branch repeats the landscape setup using the "_p" layout and its own
            // WebView and button ids.
            dialog.setContentView(ResUtils.getLayout("zz_xx_webview_p"));
            //竖屏
            WebView wb_p = (WebView) dialog.findViewById(ResUtils.getId("zz_xx_xnnotice_p"));
            Button zz_xx_xclose_p = (Button) dialog.findViewById(ResUtils.getId("zz_xx_xnxclose_p"));
            zz_xx_xclose_p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            wb_p.getSettings().setJavaScriptEnabled(true);
            wb_p.loadUrl(url);
            wb_p.setWebViewClient(new WebViewClient());

            dialog.setCancelable(true);
            dialog.show();

        }
    }
}
