/*
 * Opens a URL with an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such
 * as the application context, start it.
 */
package com.bravitor.account.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    /**
     * 用浏览器打开链接
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
