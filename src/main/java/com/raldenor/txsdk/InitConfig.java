/*
 * Loads key=value settings from the config.ini asset into a shared static map, then checks that
 * ten required keys are present and non-empty. load must run before getSetting returns anything;
 * it takes the context from RaldenorSDK, fills settingMap and calls check. Only when the check
 * passes does it set isInit and call the listener with null. When the check fails it logs, shows a
 * long tip and returns, so the listener is not called.
 */
package com.raldenor.txsdk;

import android.content.res.AssetManager;

import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class InitConfig {
    /**
     * Shared by all callers. A later line with the same key overwrites the earlier value, and a
     * repeated load adds to the map without clearing it.
     */
    public static HashMap<String,String> settingMap = new HashMap<>();
    /**
     * Set to true only after a load whose check passes.
     */
    public static Boolean isInit = false;
    /**
     * Stops at the first missing or empty key, in a fixed order, and logs which one it was;
     * returns true only if all ten are set.
     */
    public static Boolean check(){
        String gameOuter = getSetting("GAME_DOOR_URL");
        if(gameOuter == null || gameOuter.isEmpty()){
            MyLogger.e("未配置door地址");
            return false;
        }
        String platName = getSetting("GAME_PLAT_NAME");
        if(platName == null || platName.isEmpty()){
            MyLogger.e("未配置平台名称");
            return false;
        }
        String chanlName = getSetting("GAME_CHAN_NAME");
        if(chanlName == null || chanlName.isEmpty()){
            MyLogger.e("未配置渠道名称");
            return false;
        }
        String updateUrl = getSetting("AUTO_UPDATE_URL");
        if(updateUrl == null || updateUrl.isEmpty()){
            MyLogger.e("未配置版本号文件地址");
            return false;
        }
        String gameVersion = getSetting("GAME_VERSION_DATE");
        if(gameVersion == null || gameVersion.isEmpty()){
            MyLogger.e("未配置日期版本");
            return false;
        }
        String gameStart = getSetting("QUEUE_START");
        if(gameStart == null || gameStart.isEmpty()){
            MyLogger.e("未配置启动步骤");
            return false;
        }
        String obbPackName = getSetting("OBB_PACK_NAME");
        if(obbPackName == null || obbPackName.isEmpty()){
            MyLogger.e("未配置OBB包名");
            return false;
        }
        String gameApi = getSetting("GAME_REQUEST_API");
        if(gameApi == null || gameApi.isEmpty()){
            MyLogger.e("未配置API列表");
            return false;
        }
        String gameError = getSetting("GAME_REPORT_ERROR_URL");
        if(gameError == null || gameError.isEmpty()){
            MyLogger.e("未配置错误上报路径");
            return false;
        }
        String language = getSetting("LANGUAGE_SETTING");
        if(language == null || language.isEmpty()){
            MyLogger.e("未配置语言选项，1.0.6需要增加LANGUAGE_SETTING配置");
            return false;
        }
        return true;
    }
    public static String getSetting(String key){
       return settingMap.get(key);
    }
    public static void load(RaldeNorCallBackListener listener) throws IOException {
        AssetManager am = RaldenorSDK.ins().base.context.getResources().getAssets();
        InputStream is = am.open("config.ini");

        if(is!=null) {
            MyLogger.e("TTTT:获取文件");
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                // Splits at the first '=' only, so "A=b=c" gives key "A" and value "b=c"; neither
                // part is trimmed.
                String[] split = line.split("=", 2); // 值里可以有等号
                // A line with no '=' yields one part, so nothing is stored, but the line is still
                // logged.
                if(split.length==2){
                    // An empty key, as in "=x", skips both the store and the log.
                    if(split[0].equals("")){
                        continue;
                    }
                    String key = split[0];
                    String value = split[1];
                    settingMap.put(key,value);
                }
                MyLogger.i("TTTT:"+ line);
            }
            is.close();
            if(!check()){
                MyLogger.e("！！！config.ini配置错误，请检查配置！！！");
                RaldenorSDK.ins().showTipsLong("！！！config.ini配置错误，请检查配置！！！");
                // Returns without calling the listener, so a caller waiting on it gets no signal.
                return;
            }else {
                isInit=true;
                if(listener!=null){
                    listener.onCallback(null);
                }
            }
        }
    }
}
