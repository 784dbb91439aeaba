// Stand-in for the vivo union SDK's com.vivo.unionsdk.utils.ThreadUtils (outside code, no registry serves it).
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** 已在主线程则立即执行，否则投递到主线程。 */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
