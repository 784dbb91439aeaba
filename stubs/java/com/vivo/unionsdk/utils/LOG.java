// Stand-in for the vivo union SDK's com.vivo.unionsdk.utils.LOG (outside code, no registry serves it).
package com.vivo.unionsdk.utils;

import android.util.Log;

public class LOG {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
