/*
 * Decides, for each URL a WebView asks for, whether to serve the bytes itself or return null so
 * the page loads them normally. shouldInterceptRequest acts only when the GAME_LOCAL_CACHE setting
 * is "1". It lets the first-script URL, configured API URLs and ".js?" URLs pass through, and
 * serves version.vs after downloading it and passing it to MyResourceHelper.initCdnVersion. Other
 * resources are looked up by the MD5 of their pure name, in the OBB zip when
 * RaldenorConfig.isObbValid is set, otherwise in the disk cache or the coreRes assets folder, and
 * each hit must pass MyResourceHelper.isFileValid. Every response this class builds goes through
 * createResponse, and loading-progress UI changes are posted to the activity's UI thread.
 */
package com.raldenor.txsdk.res;

import android.app.Activity;
import android.webkit.WebResourceResponse;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;
import com.raldenor.txsdk.utils.OkHttpInputStream;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class MyResourceClient {

    /**
     * Splits the comma-separated GAME_REQUEST_API setting and matches each entry as a plain
     * substring of the URL, so "api/,pay/" matches ".../api/login". An empty entry, such as from
     * an empty setting or ",,", matches every URL because indexOf("") is 0.
     */
    private Boolean checkRequestUrl(String url){
        String allowedRequest = InitConfig.getSetting("GAME_REQUEST_API");
        String[] needCheckUrls = allowedRequest.split(",");
        for(int i = 0; i < needCheckUrls.length; i++){
            if(url.indexOf(needCheckUrls[i]) > -1) return true;
        }
        return false;
    }

    /**
     * Fetches synchronously on the calling thread, and any exception yields null. A 200 body is
     * handed to OkHttpInputStream with both the pure resource URL and the full URL, and the MIME
     * type is taken from the full URL. A non-200 reply also yields null.
     */
    private WebResourceResponse downloadResFromNetWork(String url, String pureResUrl){
        Response response = null;
        try {
            response = MyHttpUtil.getInstance().getSyncResponse(url);
        } catch (Exception e) {
            return null;
        }
        if (response != null && response.code() == 200) {
            OkHttpInputStream stream = new OkHttpInputStream();
            stream.load(response.body().byteStream(), pureResUrl, url);
            return createResponse(MyResourceHelper.getMimeType(url), stream);
        }
        return null;
    }

    /**
     * Fetches the page synchronously and buffers the whole body. When
     * RaldenorConfig.isEnableHomeCheck is on, the body is served only if its MD5 equals the value
     * in a response header; otherwise a warning page is served and the same URL is reloaded later.
     * A non-200 reply schedules a reload after 2000 ms and returns null.
     */
    private WebResourceResponse downloadIndexDataFromNetWork(String url){

        MyLogger.i("downloadIndexDataFromNetWork ---===== ");
        Response response = null;
        try {
            // Only IOException is caught here; other exceptions from the fetch propagate to the
            // caller.
            response = MyHttpUtil.getInstance().getSyncResponse(url);
        } catch (IOException e) {
            return null;
        }
        if (response != null && response.code() == 200) {
            InputStream stream = response.body().byteStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                int n;
                // Copies 256 bytes at a time until read returns -1, so the full body sits in
                // memory before any check.
                while ((n = stream.read(buffer)) > -1) {
                    out.write(buffer, 0, n);
                }
                out.flush();
                byte[] bytes = out.toByteArray();
                //增加MD5校验功能
                if (RaldenorConfig.isEnableHomeCheck) {
                    // A missing header gives null, which falls into the mismatch branch just like
                    // a differing hash.
                    String tioMD5 = response.header("Txitech");
                    String myMD5 = MyMD5Util.getFileMD5(bytes);
                    System.out.println("myTest md5-----:"+myMD5 + " " + tioMD5 + " " + url);
                    if (tioMD5 != null && myMD5.equals(tioMD5)) {
                        WebResourceResponse webResourceResponse = createResponse("text/html",
                                new ByteArrayInputStream(bytes));
                        return webResourceResponse;
                    } else {
                        // 6000 ms is used twice: as the reload delay below, and divided by 1000 as
                        // the page countdown's start value of 6, which the script lowers by one
                        // each second.
                        long allSec = 6000L;
                        String htmlString = new StringBuilder()
                                .append("<!DOCTYPE html>")
                                .append("<html>")
                                .append("  <head>")
                                .append("    <title>Md5CheckError</title>")
                                .append("    <meta charset=\"UTF-8\">")
                                .append("    <meta content=\"width=device-width, initial-scale=1,maximum-scale=1.0,user-scalable=no\" name=\"viewport\" />")
                                .append("    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />")
                                .append("    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />")
                                .append("    <meta content=\"telephone=no\" name=\"format-detection\" />")
                                .append("  </head>")
                                .append("  <body onload=\"clock()\">")
                                .append("    <div align='center'>")
                                .append("      <h1 style='color:red'>" + "网络可能被劫持！" + "</h1>")
                                .append("      <p id='countDown'>" + "程序将自动在4秒后进行刷新重试!" + "</p>")
                                .append("        <h2>" + "您可以通过以下方式尝试登录：" + "</h2>")
                                .append("        <div align=\"left\">")
                                .append("          <ol style=\"margin: 0 auto; color: orangered\">")
                                .append("            <li>" + "切换网络，从4G切换成wifi." + "</li>")
                                .append("            <li>" + "断开网络，重新连接." + "</li>")
                                .append("            <li>" + "更换wifi网络." + "</li>")
                                .append("            <li>" + "切换电信/联通网络." + "</li>")
                                .append("          </ol>")
                                .append("        </div>")
                                .append("    </div>")
                                .append("  <script type='text/javascript'>")
                                .append("    var tmpTime = ")
                                .append(allSec / 1000)
                                .append(";")
                                .append("    function clock() {")
                                .append("      console.log(tmpTime);")
                                .append("      document.getElementById('countDown').innerHTML = ")
                                .append("'程序将自动在'+ tmpTime +'秒后进行刷新重试!';")
                                .append("      tmpTime = tmpTime - 1;")
                                .append("      setTimeout(clock, 1000);")
                                .append("    }")
                                .append("  window.onload = clock;")
                                .append("  </script>")
                                .append("  </body>")
                                .append("</html>")
                                .toString();
                        // The background image is hidden before the warning page is returned, and
                        // the delayed callback then calls showWebView with the same URL to retry.
                        RaldenorSDK.ins().base.hideBgImage();
                        RaldeNorCallBackListener delayCallBack = new RaldeNorCallBackListener() {

                            public void onCallback(Object data) {
                                RaldenorSDK.ins().gameController.showWebView(url);
                            }
                        };
                        // Integer.parseInt on the string form converts 6000L to 6000. A value
                        // beyond the int range would throw, which the catch below turns into null.
                        RaldenorSDK.ins().delayCall(delayCallBack, Integer.parseInt(allSec+""));
                        WebResourceResponse webResourceResponse = createResponse("text/html",
                                new ByteArrayInputStream(htmlString.getBytes("UTF-8")));
                        return webResourceResponse;
                    }
                }
                // Reached only when the hash check is disabled, so the body is served unchecked.
                WebResourceResponse webResourceResponse = createResponse("text/html", new ByteArrayInputStream(bytes));
                return webResourceResponse;
            } catch (Exception e) {
                return null;
            } finally {
                // Closes the body stream on every exit from the try, including the early returns.
                FileUtils.close(stream);
            }
        }else{
            // Closed here because the success branch, which closes the body stream, is skipped.
            FileUtils.close(response); // 非200的应答也要关闭
            // The retry is scheduled from the UI thread; this method itself returns null right
            // away, so the WebView gets no content for this request.
            RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 两秒后重新加载页面
                    RaldeNorCallBackListener delayCallBack = new RaldeNorCallBackListener() {
                        public void onCallback(Object data) {
                            RaldenorSDK.ins().gameController.showWebView(url);
                        }
                    };
                    RaldenorSDK.ins().delayCall(delayCallBack, 2000);
                }
            });
        }
        return null;
    }

    /**
     * 尝试在assets目录中读取资源
     */
    private WebResourceResponse tryGetResFromAssets(String request, String pureResName) {
        // Resource files are stored under the MD5 of the pure name. The disk copy is used when it
        // exists and is not flagged for download again; otherwise coreRes/<md5> in assets is
        // tried. If the resource is flagged, the asset copy is skipped too and null lets the
        // WebView fetch it.
        String fileMd5Name = MyMD5Util.getStrMD5(pureResName);
        boolean resExisted = MyResourceHelper.isFileExistsByMd5(fileMd5Name);
        boolean needDownloadAgain = MyResourceHelper.isResNeedDownload(pureResName);
        if (resExisted && !needDownloadAgain) {//直接读取disk
            byte[] ret = FileUtils.readFile(fileMd5Name);
            // A disk copy that fails validation returns null at once; the asset copy is not tried
            // as a fallback.
            if(MyResourceHelper.isFileValid(pureResName, ret)){
                MyLogger.d("资源从本地加载 :" + pureResName);
                return createResponse(MyResourceHelper.getMimeType(request), new ByteArrayInputStream(ret));
            } else {
                MyLogger.d("文件MD5与资源服务器记录不一致,文件交由crosswalk自行处理1 :" + pureResName);
                return null;
            }
        } else {
            byte[] ret = AssetFileUtils.readFile(RaldenorSDK.ins().base.context, "coreRes/" + fileMd5Name);

            // needDownloadAgain is checked again because this branch is also reached when a disk
            // copy exists but is flagged.
            if (ret != null && !needDownloadAgain) {
                if(MyResourceHelper.isFileValid(pureResName, ret)){
                    MyLogger.d("资源从ASSET加载 :" + pureResName);
                    return createResponse(MyResourceHelper.getMimeType(request), new ByteArrayInputStream(ret));
                } else {
                    MyLogger.d("文件MD5与资源服务器记录不一致,文件交由crosswalk自行处理2 :" + pureResName);
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * 尝试在obb中读取资源
     */
    private WebResourceResponse tryGetResFromObb(String request, String pureResName){

        // Same MD5 naming as the assets path, used as the entry name inside the OBB zip.
        String fileMd5Name = MyMD5Util.getStrMD5(pureResName);

        ZipResourceFile zipRes = MyResourceHelper.getObbZipFile();
        InputStream stream = null;
        // No OBB available returns null; there is no fallback to assets from here.
        if (zipRes == null){
            MyLogger.d("读取不到obb");
            return null;
        }
        try {
            stream = zipRes.getInputStream(fileMd5Name);
            // The code treats a null stream as no entry for this resource, leaving the network
            // load to the WebView.
            if (stream != null){

                byte[] ret = FileUtils.readInputSteam(stream);
                if(MyResourceHelper.isFileValid(pureResName, ret)){
                    MyLogger.d("资源从obb加载 :" + pureResName);
                    return createResponse(MyResourceHelper.getMimeType(request), new ByteArrayInputStream(ret));
                }else{
                    MyLogger.d("obb文件MD5与资源服务器记录不一致,文件交由crosswalk自行处理0 :" + pureResName);
                    return null;
                }
            } else {
                //网络请求资源的工作交给crosswalk自己处理
                MyLogger.d("资源从网络加载7 :" + pureResName);
                return null;
            }
        } catch (Exception e) {
            // Any read failure is printed and falls through to the final null.
            e.printStackTrace();
        } finally {
            // Runs before each return above, so the zip entry stream is closed even after a
            // successful read into memory.
            FileUtils.close(stream);
        }
        return null;
    }

    /**
     * The order of checks matters: the first-script test runs before the API and ".js?" tests, and
     * each null return means the WebView loads the URL itself.
     */
    public WebResourceResponse shouldInterceptRequest(String request) {
        String resLocalCache = InitConfig.getSetting("GAME_LOCAL_CACHE");
        if (!"1".equals(resLocalCache))
            return null;

        // A first-script setting that is an empty string matches every request, since indexOf("")
        // is 0.
        String resLoadFirst = InitConfig.getSetting("GAME_FIRST_JS");
        if(request.indexOf(resLoadFirst) != -1) {
            //访问首个js文件时需要获取cdn信息
            MyLogger.i("RES: 需要初始化Version.vs文件");
            //在直接进游戏的情况下，显示正在加载游戏进度条
            showEnterGameStep(2);
            //cdnUrl为空才进行该操作 //第一次加载web.js文件时，获取cdn的url
            if (RaldenorConfig.cdnUrl.isEmpty()) {
                // Keeps everything before the first-script name; for "host/path/main.js?v=2" with
                // GAME_FIRST_JS "main.js" the CDN URL becomes "host/path/". It is set only once,
                // while cdnUrl is empty.
                RaldenorConfig.cdnUrl = request.substring(0, request.indexOf(resLoadFirst));
                MyLogger.w("使用web.js的路径当cdn:" + RaldenorConfig.cdnUrl);
            }
            //开始显示游戏;
            showGameView();
            return null;

        } else if (checkRequestUrl(request)) {
            //API请求交给页面自行处理
            MyLogger.i("RES: API请求交给页面自行处理 :" + request);
            return null;
        } else if (request.indexOf(".js?") != -1) {
            MyLogger.i("RES: js文件交由页面自行处理 :" + request);
            return null;
        }

        String pureResName = MyResourceHelper.getPureResUrl(request);
        if (pureResName == null){
            MyLogger.i("没有正常获取资源名称，交给页面自行处理!");
            return null;
        }
        // A case-sensitive substring test on the pure name, not on the full URL.
        boolean isVersionVsFile = pureResName.indexOf("version.vs") > -1;
        //version.vs请求交给游戏内部
        if (isVersionVsFile) {
            MyLogger.i("RES: 游戏内读取version.vs文件");

            //获取version.vs文件
            byte[] versionArr = MyResourceHelper.downloadVersionVSBlock(request);

            //初始化cdn版本信息
            if(versionArr != null && versionArr.length != 0){
                try {
                    MyResourceHelper.initCdnVersion(versionArr);
                } catch (Exception e) {
                    // When initialisation fails, the error is logged and the WebView refreshed,
                    // yet the downloaded bytes are still served below.
                    MyLogger.e("初始化versionvs文件报错" + e.getMessage());
                    RaldenorSDK.ins().gameController.refreshWebview();
                }
                return createResponse(MyResourceHelper.getMimeType(request), new ByteArrayInputStream(versionArr));
            }else{
                return null;
            }
        } else {
            // The flag picks exactly one source, and a miss in the OBB does not fall back to
            // assets.
            if (RaldenorConfig.isObbValid)
                return tryGetResFromObb(request, pureResName);
            else {
                return tryGetResFromAssets(request, pureResName);
            }
        }
    }

    /**
     * Builds a 200 response with reason "request:ok" and UTF-8 encoding around the given stream,
     * which the WebView then reads. This constructor with status and headers needs API level 21 or
     * later.
     */
    public WebResourceResponse createResponse(String mimeType, InputStream stream) {
        Map<String, String> map = new HashMap();
        //表示该内容支持跨域访问
        map.put("Access-Control-Allow-Origin", "*");
        return new WebResourceResponse(mimeType, "UTF-8", 200, "request:ok", map, stream);
    }

    /**
     * Only logs the reason and the URL; the shown branch for "api/door?" URLs takes no action.
     */
    public void onReceivedError(String request, String reason) {
        MyLogger.e("error:" + reason);
        MyLogger.e("at:" + request);
        if (request != null) {
            if (request.indexOf("api/door?") > -1) {
            }
        }

    }

    /**
     * Maps steps 1 to 6 to their string resources, and any other value shows empty text. Progress
     * is (step - 1) / 6 * 100 truncated: step 1 gives 0, step 2 gives 16 and step 6 gives 83.
     */
    public void showEnterGameStep(int step){
        final Activity activity = RaldenorSDK.ins().getActivity();
        // The label and progress setters are called from the posted runnable, so this method can
        // be called from a non-UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String speedLog = "";
                if(step == 1){
                    speedLog = activity.getString(R.string.enter_game_step_1);
                } else if(step == 2){
                    speedLog = activity.getString(R.string.enter_game_step_2);
                } else if(step == 3){
                    speedLog = activity.getString(R.string.enter_game_step_3);
                } else if(step == 4){
                    speedLog = activity.getString(R.string.enter_game_step_4);
                } else if(step == 5){
                    speedLog = activity.getString(R.string.enter_game_step_5);
                } else if(step == 6){
                    speedLog = activity.getString(R.string.enter_game_step_6);
                }


                RaldenorSDK.ins().base.setTxUpdateText(speedLog);
                RaldenorSDK.ins().base.setMyUpdateProgress("" + (int) ((step - 1) * 1.0 / 6.0 * 100.0));
            }
        });
    }

    /**
     * Shows step 6 (83%), then 1200 ms later hides the background image and clears the text and
     * the progress, where the null progress is passed as is.
     */
    private void showGameView () {
        MyLogger.i("showGameView");
        showEnterGameStep(6);
        final Activity activity = RaldenorSDK.ins().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RaldeNorCallBackListener delayCallBack = new RaldeNorCallBackListener() {

                    public void onCallback(Object data) {
                        RaldenorSDK.ins().base.hideBgImage();
                        RaldenorSDK.ins().base.setTxUpdateText("");
                        RaldenorSDK.ins().base.setMyUpdateProgress(null);
                    }
                };
                // delayCall is registered on the UI thread, after the step-6 runnable posted by
                // showEnterGameStep above.
                RaldenorSDK.ins().delayCall(delayCallBack, 1200);
            }
        });
    }
}
