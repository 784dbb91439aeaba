/*
 * Pass-through helpers: the open key comes from AccountUtils and screen sizes from ScreenUtils,
 * with nothing cached here.
 */
package com.bravitor.account.util;

import android.content.Context;

public class GlobalUtils {

    public static String getOpenKey() {
        return AccountUtils.getOpenKey();
    }

    public static int getScreenHight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
