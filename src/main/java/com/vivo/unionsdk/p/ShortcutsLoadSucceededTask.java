/*
 * Runs on the UI thread after a successful request. It hands the sorted, capped list, with the
 * listener's context and callback, to DynamicShortcuts.access$6700.
 */
package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.SafetyTask;

import java.util.List;

class ShortcutsLoadSucceededTask extends SafetyTask {
    final List list;
    final ShortcutsDataListener listener;

    ShortcutsLoadSucceededTask(ShortcutsDataListener shortcutsDataListener, List list) {
        this.listener = shortcutsDataListener;
        this.list = list;
    }

    @Override
    public void doTask() {
        DynamicShortcuts.access$6700(this.listener.dynamicShortcuts, this.listener.context, this.list, this.listener.callback);
    }
}
