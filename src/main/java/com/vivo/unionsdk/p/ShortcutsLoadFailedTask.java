/*
 * Runs on the UI thread after a failed shortcuts data request. It logs the error, calls
 * DynamicShortcuts.access$4900 with the listener's context, then reports status -6 to the callback
 * if one was supplied.
 */
package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class ShortcutsLoadFailedTask extends SafetyTask {
    final com.vivo.unionsdk.q.a_2 error;
    final ShortcutsDataListener listener;

    ShortcutsLoadFailedTask(ShortcutsDataListener shortcutsDataListener, com.vivo.unionsdk.q.a_2 error) {
        this.listener = shortcutsDataListener;
        this.error = error;
    }

    @Override
    public void doTask() {
        LOG.e("UnionManager", "getDynamicShortcutsData requestDatas error :" + this.error.toString());
        DynamicShortcuts.access$4900(this.listener.dynamicShortcuts, this.listener.context);
        if (this.listener.callback != null) {
            this.listener.callback.onDynamicShortcutsStatus(-6);
        }
    }
}
