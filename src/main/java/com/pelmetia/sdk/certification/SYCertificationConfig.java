/*
 * Builds the four certification endpoint addresses by appending fixed paths to one host.
 */
package com.pelmetia.sdk.certification;

import com.pelmetia.sdk.core.ConfigInfo;

/**
 * 实名认证/防沉迷接口地址（由sy_certification_config.properties的http_certification_host拼成，
 * 首次使用时取值，此前SDK初始化已读入配置）
 */
public class SYCertificationConfig {
    /**
     * Read once when the class loads, so a later config change does not alter these URLs, though
     * the non-final fields can still be reassigned.
     */
    private static final String HOST = ConfigInfo.getInstance().getUrl();

    public static String MAKE_URL = HOST + "/sy/certification/make";
    public static String CHECK_URL = HOST + "/sy/certification/check";
    public static String UPLOAD_URL = HOST + "/sy/certification/upload";
    public static String SUBMIT_URL = HOST + "/sy/certification/submit";
}
