/*
 * Stand-in for the Google APK expansion zip library's APKExpansionSupport (not served by any registry):
 * opens the main/patch OBB files of the app (named with packName when set) as one ZipResourceFile.
 */
package com.android.vending.expansion.zipfile;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;

public class APKExpansionSupport {
    /** package part of the OBB file names; the app's package when empty */
    public static String packName;

    public static ZipResourceFile getAPKExpansionZipFile(Context ctx, int mainVersion, int patchVersion) throws IOException {
        String pack = packName == null || packName.isEmpty() ? ctx.getPackageName() : packName;
        String dir = Helpers.getSaveFilePath(ctx);
        ZipResourceFile zip = null;
        if (mainVersion > 0) {
            zip = new ZipResourceFile(new File(dir, "main." + mainVersion + "." + pack + ".obb").getPath(), null);
        }
        if (patchVersion > 0) {
            zip = new ZipResourceFile(new File(dir, "patch." + patchVersion + "." + pack + ".obb").getPath(), zip);
        }
        return zip;
    }
}
