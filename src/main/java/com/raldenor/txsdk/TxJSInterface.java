package com.raldenor.txsdk;

import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

public class TxJSInterface {

    private static WebGameController controller = RaldenorSDK.ins().gameController;

    @JavascriptInterface
    public void postMessage(int msgTYpe, String msg) {
        controller.handlerJSEvent(msgTYpe, msg);
    }

    /**
     * maps legacy message types, types 7 and 8 are ignored
     * */
    @JavascriptInterface
    public void txDoSomethingWithArgs(int height, String url) {
        int msgTYpe = height;
        if (msgTYpe == 3) {
            msgTYpe = 1003;
        }
        if (msgTYpe == 5) {
            msgTYpe = 1010;
        }
        if (msgTYpe == 6) {
            msgTYpe = 1009;
        }
        if (msgTYpe != 7 && msgTYpe != 8) {
            postMessage(msgTYpe, url);
        }
    }

    @JavascriptInterface
    public void txLinkToBrowserURL(String url) {
        controller.handlerJSEvent(5, url);
    }

    @JavascriptInterface
    public void askPay(String arg0) {
        controller.handlerJSEvent(10, arg0);
    }

    @JavascriptInterface
    public void txSavaGameScreen(String moduleName, String png) {
        png = png.substring(png.indexOf(",") + 1, png.length());
        JsonObject json = new JsonObject();
        json.addProperty("path", moduleName);
        json.addProperty("data", png);
        String data = json.toString();
        controller.handlerJSEvent(6, data);
    }

    @JavascriptInterface
    public void uploadLog() {
        controller.handlerJSEvent(12, "");
    }

    @JavascriptInterface
    public void exitApp() {
        RaldenorSDK.ins().reqExit();
    }

    @JavascriptInterface
    public void backToLogin(String arg0) {
        controller.handlerJSEvent(7, arg0);
    }

    @JavascriptInterface
    public void enterLogin(String json) {
        StringBuilder sb = new StringBuilder();
        sb.append("-------------------- enter login --------------------");
        MyLogger.i(sb.toString());
        MyLogger.i(json);
        controller.handlerJSEvent(1000, json);
    }

    @JavascriptInterface
    public void enterServer(String json) {
        controller.handlerJSEvent(1002, json);
    }

    @JavascriptInterface
    public void createNewRole(String json) {
        controller.handlerJSEvent(1003, json);
    }

    @JavascriptInterface
    public void roleLevelUp(String json) {
        controller.handlerJSEvent(1004, json);
    }

    @JavascriptInterface
    public void clearCache() {
        controller.handlerJSEvent(11, "");
    }

    @JavascriptInterface
    public void loginout() {
        controller.handlerJSEvent(8, "");
    }

    @JavascriptInterface
    public void enterGame(String arg0) {
        controller.handlerJSEvent(1002, arg0);
    }

    @JavascriptInterface
    public void playerShare(String json) {
        controller.txPlayerShare(json);
    }

    @JavascriptInterface
    public String getPayFlag() {
        return controller.getPayFlag();
    }

    @JavascriptInterface
    public String os() {
        return getDeviceInfo().get("os").getAsString();
    }

    @JavascriptInterface
    public String browser() {
        return getDeviceInfo().get("browser").getAsString();
    }

    @JavascriptInterface
    public String mac() {
        JsonElement json = getDeviceInfo().get("mac");
        if (json != null) {
            return json.getAsString();
        }
        return "";
    }

    @JavascriptInterface
    public String session() {
        return RaldenorSDK.ins().toString();
    }

    @JavascriptInterface
    public void audioRecord(int statue) {
        controller.audioRecord(statue);
    }

    @JavascriptInterface
    public void mediaUrl(String url) {
        controller.mediaUrl = url;
    }

    private JsonObject getDeviceInfo() {
        return RaldenorHelper.getDevInfo();
    }

}
