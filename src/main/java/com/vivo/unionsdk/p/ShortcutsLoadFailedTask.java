package com.vivo.unionsdk.p;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

class ShortcutsLoadFailedTask extends SafetyTask {
    final com.vivo.unionsdk.q.a_2 error;
    final ShortcutsDataListener listener;

    ShortcutsLoadFailedTask(ShortcutsDataListener shortcutsDataListener, com.vivo.unionsdk.q.a_2 error) {
        this.listener = shortcutsDataListener;
        this.error = error;
    }

    @Override // com.vivo.unionsdk.utils.SafetyTask
    public void doTask() {
        LOG.e("UnionManager", "getDynamicShortcutsData requestDatas error :" + this.error.toString());
        ShortcutsDataListener shortcutsDataListener = this.listener;
        DynamicShortcuts.access$4900(shortcutsDataListener.dynamicShortcuts, shortcutsDataListener.context);
        DynamicShortcutsCallback dynamicShortcutsCallback = this.listener.callback;
        if (dynamicShortcutsCallback != null) {
            dynamicShortcutsCallback.onDynamicShortcutsStatus(-6);
        }
    }
}
