/*
 * Result callback for ControlModel and ControlModelForYDTool, fed by ControlModel.handler.
 */
package com.u8.control;

public interface RequestCallback {
    /** 成功：返回数据中的 content */
    void onSuccess(String content);

    /** 失败：服务器原始返回，或网络错误信息 */
    void onFail(String error);
}
