/*
 * Holds process-wide settings as public static fields: fixed client identification strings, the
 * versions, sizes, URLs and download or validation flags of the main and patch expansion files,
 * and feature toggles, all shared by every caller.
 */
package com.raldenor.txsdk;

public class RaldenorConfig {
    public static final String AGENT = "APK";
    public static final String BROWSER = "webview";
    public static final String OS = "Android";

    public static int mainObbVer=1;
    /**
     * Sizes are boxed Long, so unlike the int versions they can be set to null.
     */
    public static Long mainObbSize=0L;
    public static int patchObbVer=0;
    public static Long patchObbSize=0L;
    /**
     * URLs start as empty strings rather than null.
     */
    public static String mainObbUrl="";
    public static String patchObbUrl="";
    public static boolean isObbValid = false;

    //下载时判断是否下载新本体替换
    public static boolean isMainObbNeedDownload = false;
    public static boolean isPatchObbNeedDownload = false;

    //是否忽略本体
    public static boolean ignoreMainObb = false;
    //是否忽略补丁包
    public static boolean ignorePathchObb = false;
    //是否验证通过
    public static boolean isMainObbValied = false;
    public static boolean isPatchObbValied = false;

    //是否开启切屏检测进程是否存在
    public static boolean isEnableHomeCheck=false;

    public static String cdnUrl="";

    //是否支持二次登录
    public static boolean isEnableReLogin=false;

    public static boolean isDebugSvrLink=false;

    public static boolean isTSTag =false;
}
