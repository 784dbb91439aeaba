package com.u8.control;

/**
 * YDTool 的接口请求，同 ControlModel.getRequest：GET url?params，成功回调 content。
 */
public class ControlModelForYDTool {
    private static ControlModelForYDTool instance;

    public static ControlModelForYDTool getInstance() {
        if (instance == null) {
            instance = new ControlModelForYDTool();
        }
        return instance;
    }

    public void sdkInfoRequest(String url, String params, RequestCallback callback) {
        ControlModel.getInstance().getRequest(url, params, callback);
    }
}
