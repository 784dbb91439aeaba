/*
 * Shows the "info" field of a JSON response as a toast, prefixed with the tag, and only when
 * LogUtils.DEBUG is on.
 */
package com.pelmetia.sdk.toast;

import android.content.Context;

import com.pelmetia.sdk.core.utils.LogUtils;
import com.pelmetia.sdk.core.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试提示：日志开启时，把接口返回的信息（info）以提示显示
 */
public class ToastUtils {

    public static void showToast(Context context, String response, String tag) {
        if (!LogUtils.DEBUG || context == null) {
            return;
        }
        try {
            // optString yields an empty value when info is absent, so nothing is shown; a response
            // that is not a JSON object is logged instead.
            String info = new JSONObject(response).optString("info");
            if (!info.isEmpty()) {
                ToastUtil.showToast(tag + info);
            }
        } catch (JSONException e) {
            LogUtils.e(tag, e);
        }
    }
}
