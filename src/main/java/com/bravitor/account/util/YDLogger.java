/*
 * Writes debug messages to logcat and, while trace logging is on, appends them with a timestamp to
 * a file on external storage. Two static flags gate the self methods: debug controls logcat output
 * and traceLogging controls the file. traceLogging() must be called to set the file flag, and it
 * also turns debug on when the tag file already exists. user logs to logcat whatever either flag
 * says.
 */
package com.bravitor.account.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * YD日志记录算法
 * <p>
 * 1、debug 日志打印开关:设为false时不会打印调试日志
 * 2、traceLogging 跟踪日志开关：SD卡根目录中存在文件YdAccount.tag(存储的内容无所谓)时自动打开该开关(同时打开debug),
 * 此时日志会追加保存到该文件中.适用于生产环境的问题定位.
 * 3、user 不受debug开关控制，总是打印日志
 */

public class YDLogger {
    public static boolean debug = false;
    /**
     * Stays false until traceLogging() finds the tag file; the self methods read only this flag
     * and never look for the file themselves.
     */
    private static boolean traceLogging = false;

    private static final String DETAG = "hzYD";
    private static final String BEHIND_DOOR_TAG = "YdAccount.tag";

    private static void appendLog2File(String tag, String msg) {
        appendLog2File(tag, msg, null);
    }

    /**
     * Each entry is the timestamp, tag and message separated by four spaces, followed by the stack
     * trace when one is given. The file is reopened in append mode on every call, and write errors
     * are caught and ignored.
     */
    private static void appendLog2File(String tag, String msg, Throwable throwable) {
        String sdpath = getSDPath();
        // When storage is not mounted, the message is dropped silently.
        if (TextUtils.isEmpty(sdpath)) return;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm:ss:SSS", Locale.CHINA);
        Date date = new Date(System.currentTimeMillis());
        String timeStamp = formatter.format(date);
        StringBuffer buf = new StringBuffer();
        buf.append(timeStamp).append("    ").append(tag).append("    ").append(msg).append("\n");

        if (throwable != null) {
            StringWriter tempWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(tempWriter));
            StringBuffer stringBuffer = tempWriter.getBuffer();
            buf.append("StackTrace:").append(stringBuffer).append("\n");
        }
        FileWriter writer = null;
        try {
            String filePath = sdpath + File.separator + BEHIND_DOOR_TAG;
            writer = new FileWriter(filePath, true);
            writer.write(buf.toString());
            writer.close();
        } catch (Exception e) {

        } finally {
            try {
                writer.close();
            } catch (Exception e2) {

            }

        }
    }

    /**
     * Returns the empty string rather than null when storage is not mounted, and callers test for
     * this with TextUtils.isEmpty.
     */
    private static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        if (null != sdDir) {

            return sdDir.toString();

        }
        return "";
    }

    /**
     * Self Log
     *
     * @param msg Log Msg
     */
    public static void self(String msg) {
        if (debug) {
            Log.d(DETAG, msg + " ");
        }
        if (traceLogging) {
            appendLog2File(DETAG, msg + " ");
        }
    }

    /**
     * Self Log
     *
     * @param msg Log Msg
     */
    public static void self(String msg, Throwable throwable) {
        if (debug) {
            Log.d(DETAG, msg + "\n", throwable);
        }
        if (traceLogging) {
            appendLog2File(DETAG, msg + "\n", throwable);
        }
    }

    /**
     * 检测是否开启内部的跟踪日志
     */
    public static void traceLogging() {
        if (TextUtils.isEmpty(getSDPath())) {
            traceLogging = false;
            return;
        }
        String filePath = getSDPath() + File.separator + BEHIND_DOOR_TAG;
        File file = new File(filePath);
        // Only whether the file exists matters, not what it contains. Finding it forces debug on,
        // but a missing file does not turn debug back off.
        if (file.exists()) {
            traceLogging = true;
            debug = true;
        } else {
            traceLogging = false;
        }
    }

    /**
     * 动态管理 保证只能打印根据user输出的数据
     *
     * @param msg Log Msg
     */
    public static void user(String msg) {
        Log.d(DETAG, msg);
    }


}
