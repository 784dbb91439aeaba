/*
 * Shows a short toast through the account library's ToastUtils, using the SDK's current Activity
 * as the context.
 */
package com.raldenor.txsdk.utils;

import com.bravitor.account.util.ToastUtils;
import com.raldenor.txsdk.RaldenorSDK;

public class ToastUtil {
    public static void show(String msg) {
        ToastUtils.showShort(RaldenorSDK.ins().getActivity(), msg);
    }
}
