/*
 * Exposes methods to JavaScript running in a WebView through @JavascriptInterface, and forwards
 * each call to the shared WebGameController as a JSEventType code plus one string payload. Most
 * methods only choose the event code. A few reshape the payload first, such as stripping a
 * data-URL prefix from a screenshot or remapping legacy numeric types. Query methods return
 * strings read from the controller, the SDK singleton or the device-info JSON. The controller
 * reference is read once, when the class is initialised, so RaldenorSDK's gameController must
 * already be set before this class is first loaded.
 */
package com.raldenor.txsdk;

import android.webkit.JavascriptInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;

public class TxJSInterface {

    /**
     * Because the field is static, it keeps whatever gameController held at class initialisation,
     * and a later reassignment on the SDK is not seen here.
     */
    private static WebGameController controller = RaldenorSDK.ins().gameController;

    @JavascriptInterface
    public void postMessage(int msgType, String msg) {
        controller.handlerJSEvent(msgType, msg);
    }

    /**
     * maps legacy message types, types 7 and 8 are ignored
     * */
    @JavascriptInterface
    public void txDoSomethingWithArgs(int legacyType, String msg) {
        // The 7/8 filter runs on the value after remapping. For example, legacy 7 passes through
        // unchanged and is dropped, while legacy 1 is posted as 1.
        int msgType = legacyType;
        if (msgType == 3) {
            msgType = JSEventType.GAME_CREATE_ROLE;
        }
        if (msgType == 5) {
            msgType = JSEventType.GAME_GUIDE_COMMIT;
        }
        if (msgType == 6) {
            msgType = JSEventType.GAME_TASK_COMMIT;
        }
        if (msgType != 7 && msgType != 8) {
            postMessage(msgType, msg);
        }
    }

    @JavascriptInterface
    public void txLinkToBrowserURL(String url) {
        controller.handlerJSEvent(JSEventType.APK_LINK_BROWSER, url);
    }

    @JavascriptInterface
    public void askPay(String payArgs) {
        controller.handlerJSEvent(JSEventType.APK_START_PAY, payArgs);
    }

    @JavascriptInterface
    public void txSavaGameScreen(String moduleName, String png) {
        // Keeps only the text after the first comma, so "data:image/png;base64,AAAA" becomes
        // "AAAA". With no comma, indexOf returns -1 and the whole string is kept, while a null png
        // throws.
        png = png.substring(png.indexOf(",") + 1, png.length());
        // Packs the module name as "path" and the base64 body as "data" into one JSON string,
        // because handlerJSEvent takes a single string payload.
        JsonObject json = new JsonObject();
        json.addProperty("path", moduleName);
        json.addProperty("data", png);
        String data = json.toString();
        controller.handlerJSEvent(JSEventType.APK_SAVE_FILE, data);
    }

    @JavascriptInterface
    public void uploadLog() {
        // These events carry no data, so an empty string is passed as the payload.
        controller.handlerJSEvent(JSEventType.APK_LOG_UPLOAD, "");
    }

    @JavascriptInterface
    public void exitApp() {
        RaldenorSDK.ins().reqExit();
    }

    @JavascriptInterface
    public void backToLogin(String isPreLogin) {
        controller.handlerJSEvent(JSEventType.APK_BACKTOLOGIN, isPreLogin);
    }

    @JavascriptInterface
    public void enterLogin(String json) {
        MyLogger.i("-------------------- enter login --------------------");
        MyLogger.i(json);
        controller.handlerJSEvent(JSEventType.GAME_ENTER_LOGIN, json);
    }

    @JavascriptInterface
    public void enterServer(String json) {
        controller.handlerJSEvent(JSEventType.GAME_ENTER_SERVER, json);
    }

    @JavascriptInterface
    public void createNewRole(String json) {
        controller.handlerJSEvent(JSEventType.GAME_CREATE_ROLE, json);
    }

    @JavascriptInterface
    public void roleLevelUp(String json) {
        controller.handlerJSEvent(JSEventType.GAME_ROLE_LEVELUP, json);
    }

    @JavascriptInterface
    public void clearCache() {
        controller.handlerJSEvent(JSEventType.APK_CLEAR_CACHE, "");
    }

    @JavascriptInterface
    public void loginout() {
        controller.handlerJSEvent(JSEventType.APK_ACCOUNT_LOGINOUT, "");
    }

    @JavascriptInterface
    public void enterGame(String json) {
        // Sends the same GAME_ENTER_SERVER event as enterServer, so the controller receives
        // identical calls from both entry points.
        controller.handlerJSEvent(JSEventType.GAME_ENTER_SERVER, json);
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
        // Gson's get returns null for a missing key, so getAsString would throw here. mac() checks
        // for that case instead.
        return getDeviceInfo().get("os").getAsString();
    }

    @JavascriptInterface
    public String browser() {
        return getDeviceInfo().get("browser").getAsString();
    }

    @JavascriptInterface
    public String mac() {
        // A device-info object without "mac" yields null from get, which is returned as an empty
        // string.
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
    public void audioRecord(int state) {
        controller.audioRecord(state);
    }

    @JavascriptInterface
    public void mediaUrl(String url) {
        // Only stores the URL on the controller; nothing is triggered by this call.
        controller.mediaUrl = url;
    }

    /**
     * Calls RaldenorHelper.getDevInfo() on every use, so os(), browser() and mac() each make their
     * own call.
     */
    private JsonObject getDeviceInfo() {
        return RaldenorHelper.getDevInfo();
    }

}
