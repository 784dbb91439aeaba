/*
 * Builds paths under the app's external Downloads files directory, with coreRes and log subfolders
 * beneath it; the other constants name resource files and folders.
 */
package com.raldenor.txsdk.res;

import android.os.Environment;

import com.raldenor.txsdk.RaldenorSDK;

import java.io.File;

public class ResPath {
    public static final String fileListResName = "filelist.txt";
    public static final String updateFile = "update.txt";

    public static final String versionVsResName = "res/version.vs";
    public static final String resFolder       = "raldenor_resource";
    public static final String coreResFolder   = "coreRes";
    public static final String downloadFolder  = Environment.DIRECTORY_DOWNLOADS;
    public static final String logFolder       = "log";

    //APP缓存文件夹
    public static String getResourcePath(){
        // Reads the context from the SDK singleton, so the SDK must be initialised before any path
        // is requested.
        File dir = RaldenorSDK.ins().base.context.getExternalFilesDir(downloadFolder);
        String path = dir.getAbsolutePath();
        return path;
    }
    //APP缓存文件夹
    public static String getCoreResourcePath(){
        // If the resource path is P, this gives P/coreRes where the separator is a slash.
        String filePath = getResourcePath()+File.separator+coreResFolder;
        return filePath;
    }
    //APP日志文件夹
    public static String getLogFilePath(){
        String filePath = getResourcePath()+File.separator+logFolder;
        return filePath;
    }


}
