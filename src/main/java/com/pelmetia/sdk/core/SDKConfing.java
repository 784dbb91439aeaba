/*
 * Holds the mode flag and the business endpoint URLs, which stay null until initHttp builds them
 * from the loaded host.
 */
package com.pelmetia.sdk.core;

/**
 * Describe: SDK模式与业务接口地址（由sy_config.properties的http_host拼成）
 */
public class SDKConfing {
    public static boolean TEST_MODE = true;//默认测试模式（SDK自带的登录、支付界面），initSdkTestMode可关闭

    public static String LOGIN;
    public static String REGISTER;
    public static String CREATE_ORDER;
    public static String PAY_ORDER;
    public static String GET_USER_INFO;

    public static void initHttp() {
        String host = (String) ConfigInfo.getInstance().getConfigInfo().get("http_host");
        // A missing http_host gives URLs beginning with null, because string concatenation prints
        // it.
        LOGIN = host + "/sy/user/login";
        REGISTER = host + "/sy/user/register";
        CREATE_ORDER = host + "/sy/pay/create_order";
        PAY_ORDER = host + "/sy/pay/pay_order";
        GET_USER_INFO = host + "/sy/user/role";
    }
}
