package com.pelmetia.sdk.core.http;

/**
 * 业务接口请求结果
 */
public interface HttpCallBack {
    /**
     * @param msg  失败信息
     * @param code 1：HTTP状态码非200；2：代理或异常
     */
    void doFailure(String msg, int code);

    /**
     * Receives the response body.
     */
    void doSucess(String result);
}
