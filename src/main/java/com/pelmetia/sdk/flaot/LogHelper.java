/*
 * Writes debug messages to Log under the fixed tag SY_Float, with no on/off switch.
 */
package com.pelmetia.sdk.flaot;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "SY_Float";

    public static void d(String msg) {
        Log.d(TAG,msg);
    }
}
