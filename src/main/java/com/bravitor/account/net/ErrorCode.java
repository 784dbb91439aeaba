/*
 * Defines the integer status codes used by the account networking code, a text description for two
 * of them, and a helper that picks a local error code from connectivity. getErrorCode asks
 * NetUtils whether the device is connected and returns 1401 when offline, otherwise 700; both
 * returned codes have entries in ErrorDescMap.
 */
package com.bravitor.account.net;

import android.content.Context;

import com.bravitor.account.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class ErrorCode {

    //status 400～500  请求失败的情况
    public static final int SUCCESS_CODE = 200;

    public static final int ERROR_SIGN_CODE = 301;

    public static final int ERROR_PARAM_LESS_CODE = 401;//参数不足
    public static final int ERROR_PARAM_CODE = 402;//参数异常
    public static final int ERROR_USER_OR_PASS_CODE = 403;//用户名或密码错误
    public static final int ERROR_USER_NO_EXIST_CODE = 404;//该用户不存在
    public static final int ERROR_USER_IS_EXIST_CODE = 405;//用户已存在

    public static final int ERROR_PHONE_BINDED_CODE = 406;//手机号已存在
    public static final int ERROR_VERFCODE_CODE = 407;//验证码错误
    public static final int ERROR_ACCOUNT_UNBIND_CODE = 408;//账号未绑定

    public static final int ERROR_INTERFACE_CODE = 502;
    public static final int ERROR_SERVICE_CODE = 501;
    public static final int ERROR_UNKNOWN_CODE = 503;
    public static final int ERROR_DATABASE_CODE = 600;
    public static final int ERROR_USER_CUST_CODE = 700;

    //网络不可用
    public static final int HTTP_ERROR_CODE = 1401;


    /**
     * Built with double-brace initialization, an anonymous HashMap subclass filled in its
     * initializer; only 1401 and 700 have text, so get for any other code, such as 404, returns
     * null.
     */
    public static final Map<Integer, String> ErrorDescMap = new HashMap<Integer, String>() {
        {
            put(ErrorCode.HTTP_ERROR_CODE, "网络请求错误");
            put(ErrorCode.ERROR_USER_CUST_CODE, "未知错误");
        }
    };

    /**
     * 无网络时返回网络错误码，否则返回未知错误码
     */
    public static int getErrorCode(Context context) {

        // The offline check comes first, so a disconnected device always yields 1401 here, never
        // 700.
        if (!NetUtils.isConnected(context)) {
            return HTTP_ERROR_CODE;
        } else {
            return ERROR_USER_CUST_CODE;
        }
    }


}
