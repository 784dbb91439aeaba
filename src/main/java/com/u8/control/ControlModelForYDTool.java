/*
 * Sends YDTool GET requests with ControlModel's shared handler, so replies are unwrapped the same
 * way; the single instance is made on the first getInstance call.
 */
package com.u8.control;

import com.bravitor.account.net.HttpResponse;

/**
 * YDTool 的接口请求：GET url?params，回调同 ControlModel（成功回调 content）。
 */
public class ControlModelForYDTool {
    private static ControlModelForYDTool instance;

    public static ControlModelForYDTool getInstance() {
        if (instance == null) {
            instance = new ControlModelForYDTool();
        }
        return instance;
    }

    public void sdkInfoRequest(String url, String params, RequestCallback callback) {
        HttpResponse.sendHttpGetRequest(url, params, ControlModel.handler(callback));
    }
}
