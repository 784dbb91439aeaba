// Stand-in for the vivo union SDK's com.vivo.unionsdk.p.ShortcutsEmptyTask (outside code, no registry serves it).
package com.vivo.unionsdk.p;

import com.vivo.unionsdk.utils.SafetyTask;

/** 服务端没有快捷方式数据：回调 -4。 */
class ShortcutsEmptyTask extends SafetyTask {
    final ShortcutsDataListener listener;

    ShortcutsEmptyTask(ShortcutsDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void doTask() {
        if (listener.callback != null) {
            listener.callback.onDynamicShortcutsStatus(-4);
        }
    }
}
