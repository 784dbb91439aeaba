/*
 * Stand-in for the Google APK expansion downloader library's DownloaderClientMarshaller (not served by any
 * registry): starts the given downloader service unless the app's expansion files are already in its OBB folder.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int DOWNLOAD_REQUIRED = 2;

    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        File[] obbs = new File(Helpers.getSaveFilePath(context)).listFiles((dir, name) -> name.endsWith(".obb"));
        if (obbs != null && obbs.length > 0) {
            return NO_DOWNLOAD_REQUIRED;
        }
        context.startService(new Intent(context, serviceClass).putExtras(intent));
        return DOWNLOAD_REQUIRED;
    }
}
