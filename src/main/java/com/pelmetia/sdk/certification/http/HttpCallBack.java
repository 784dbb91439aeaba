/*
 * Failure receives a message and an integer code; success receives the response body.
 */
package com.pelmetia.sdk.certification.http;

/**
 * 实名认证/防沉迷接口请求结果（在主线程回调）
 */
public interface HttpCallBack {
    void doFailure(String msg, int code);

    void doSucess(String result);
}
