/*
 * Builds paths under external storage and reads or writes small UTF-8 text files there, absorbing
 * failures: reads give an empty string and writes only log.
 */
package com.bravitor.account.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 设备号（y_yddid）与账号列表（y_uid）保存在外部存储，卸载重装后仍可找回
 */
public class UserInfoUtils {

    public static String getUdidInfoPath(Context context, String dir) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
    }

    public static String getUserInfoPath(Context context) {
        // For package com.game.demo this gives the external root followed by
        // /Android/qsdb/com.game.demo/.
        return getUdidInfoPath(context, "/Android/qsdb/") + context.getPackageName() + "/";
    }

    public static String getUdidInfo(Context context, String dir, String fileName) {
        return readFile(new File(getUdidInfoPath(context, dir), fileName));
    }

    public static String readTxtFile(Context context, String fileName) {
        return readFile(new File(getUserInfoPath(context), fileName));
    }

    public static void writeTxtToFile(String content, String dirPath, String fileName) {
        try {
            File dir = new File(dirPath);
            // Missing directories are created, and an existing file is overwritten.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                out.write(content.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            Log.e("hz", "writeTxtToFile error:" + e);
        }
    }

    private static String readFile(File file) {
        // A missing file, or a path that is a directory, returns "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends; a file that shrank leaves n short, and only n bytes are decoded and
            // trimmed.
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, "UTF-8").trim();
        } catch (Exception e) {
            Log.e("hz", "readTxtFile error:" + e);
            return "";
        }
    }
}
