/*
 * Sends u8 requests through HttpResponse.sendHttpRequest and turns each reply into a
 * RequestCallback result via handler. getRequest and toLogin make the identical call, and
 * ControlModelForYDTool reuses the same handler for GETs.
 */
package com.u8.control;

import android.os.Looper;

import com.bravitor.account.net.HttpResponse;
import com.bravitor.account.net.HttpResponseHandler;

import org.json.JSONObject;

/**
 * u8 接口请求：statusCode 为 200 时回调 content，否则回调原始返回；在主线程回调。
 */
public class ControlModel {
    private static ControlModel instance;

    public static ControlModel getInstance() {
        if (instance == null) {
            instance = new ControlModel();
        }
        return instance;
    }

    public void getRequest(String action, String params, RequestCallback callback) {
        HttpResponse.sendHttpRequest(action, params, handler(callback));
    }

    /** 登录上报，POST 表单 */
    public void toLogin(String action, String params, RequestCallback callback) {
        HttpResponse.sendHttpRequest(action, params, handler(callback));
    }

    static HttpResponseHandler handler(final RequestCallback callback) {
        return new HttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("statusCode") == 200) {
                        // A missing content gives the text "null"; e.g.
                        // {"statusCode":200,"content":{"a":1}} yields onSuccess("{"a":1}").
                        callback.onSuccess(String.valueOf(json.opt("content")));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for any other statusCode and for parse errors; e.g. {"statusCode":500}
                // or non-JSON text goes to onFail unchanged.
                callback.onFail(response);
            }

            @Override
            public void onFailure(int errorCode) {
                // e.g. an errorCode of 404 yields "network error:404".
                callback.onFail("network error:" + errorCode);
            }
        };
    }
}
