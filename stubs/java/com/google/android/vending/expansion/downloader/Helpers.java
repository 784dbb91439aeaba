/*
 * Stand-in for the Google APK expansion downloader library's Helpers (not served by any registry):
 * where expansion (OBB) files are kept.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {

    public static String getSaveFilePath(Context c) {
        File dir = c.getObbDir();
        if (dir == null) { // no OBB folder from the system: the shared storage's Android/obb/<package>
            dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + c.getPackageName());
            dir.mkdirs();
        }
        return dir.getPath();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }
}
