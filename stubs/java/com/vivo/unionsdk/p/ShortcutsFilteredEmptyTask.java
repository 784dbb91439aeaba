// Stand-in for the vivo union SDK's com.vivo.unionsdk.p.ShortcutsFilteredEmptyTask (outside code, no registry serves it).
package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.SafetyTask;

/** 数据全部被过滤掉：回调 -5。 */
class ShortcutsFilteredEmptyTask extends SafetyTask {
    final ShortcutsDataListener listener;

    ShortcutsFilteredEmptyTask(ShortcutsDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-5);
        }
    }
}
