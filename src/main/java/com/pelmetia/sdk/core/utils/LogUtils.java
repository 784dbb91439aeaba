/*
 * Static wrappers over android.util.Log that drop every message when DEBUG is false and otherwise
 * pass it through getMsg, which prefixes APP_TAG and a double underscore when APP_TAG is
 * non-empty. The level methods v, d, i, w and e share that path, and loger splits long text into
 * chunks sent through i. DEBUG and APP_TAG are public mutable statics, so a change by any caller
 * affects all later logging.
 */
package com.pelmetia.sdk.core.utils;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /**
     * Prefix joined to each message by getMsg; a null or empty value leaves messages unprefixed.
     */
    public static String APP_TAG = "pelmetiaSdk";

    /**
     * Global switch checked by every level method before it calls Log; it starts true.
     */
    public static boolean DEBUG = true;


    /**
     * verbose
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        if (LogUtils.DEBUG) {
            Log.v(tag, getMsg(msg));
        }
    }

    /**
     * error
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (LogUtils.DEBUG) {
            Log.e(tag, getMsg(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (LogUtils.DEBUG) {
            // The suffix is added before the prefix, so "fail" is logged as
            // "pelmetiaSdk__fail_Exception" with the default tag.
            Log.e(tag, getMsg(msg + "_Exception"), tr);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (LogUtils.DEBUG) {
            Log.e(tag, getMsg("Exception"), tr);
        }
    }


    /**
     * warn
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (LogUtils.DEBUG) {
            Log.w(tag, getMsg(msg));
        }
    }

    /**
     * debug
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (LogUtils.DEBUG) {
            Log.d(tag, getMsg(msg));
        }
    }

    /**
     * info
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (LogUtils.DEBUG) {
            Log.i(tag, getMsg(msg));
        }
    }

    private static String getMsg(String msg) {
        // With the default tag, "start" becomes "pelmetiaSdk__start".
        return !TextUtils.isEmpty(APP_TAG) ? APP_TAG + "__" + msg : msg;
    }


    /**
     * Messages over 3000 characters go out in 3000-character chunks at info level, each under the
     * tag with the chunk's start offset appended; a 7000-character message under "net" is logged
     * as net0, net3000 and net6000, the last holding 1000 characters.
     */
    public static void loger(String tag, String message) {
        if (message.length() > 3000) {
            for (int i = 0; i < message.length(); i += 3000) {
                if (i + 3000 < message.length()) {
                    LogUtils.i(tag + i, message.substring(i, i + 3000));
                } else {
                    LogUtils.i(tag + i, message.substring(i, message.length()));
                }

            }
        } else {
            LogUtils.i(tag, message);
        }
    }



}
