/*
 * Turns the result of a dynamic-shortcuts data request into one task posted to the UI thread: a
 * failure task on error, an empty task when no data arrives, a filtered-empty task when processing
 * empties the list, or a success task carrying the sorted, capped list. The tasks read the
 * constructor values back through this listener's fields.
 */
package com.vivo.unionsdk.p;

import android.content.Context;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Collections;
import java.util.List;

class ShortcutsDataListener implements com.vivo.unionsdk.q.b {
    final DynamicShortcuts dynamicShortcuts;
    final Context context;
    final DynamicShortcutsCallback callback;
    final int maxCount;

    ShortcutsDataListener(DynamicShortcuts dynamicShortcuts, Context context, DynamicShortcutsCallback dynamicShortcutsCallback, int maxCount) {
        this.dynamicShortcuts = dynamicShortcuts;
        this.context = context;
        this.callback = dynamicShortcutsCallback;
        this.maxCount = maxCount;
    }

    @Override
    public void onDataLoadFailed(com.vivo.unionsdk.q.a_2 error) {
        ThreadUtils.runOnUiThread(new ShortcutsLoadFailedTask(this, error));
    }

    @Override
    public void onDataLoadSucceeded(com.vivo.unionsdk.q.h result) {
        DynamicShortcuts.access$6500(this.dynamicShortcuts, this.context);
        List list = (List) result.OooO0O0();
        // A null or empty result goes straight to the empty task.
        if (list != null && !list.isEmpty()) {
            com.vivo.unionsdk.s.c.OooO0O0(this.context, list);
            // Sorting happens before capping, so the sort order decides which items are kept.
            Collections.sort(list);
            if (!list.isEmpty()) {
                // Keep at most maxCount shortcuts
                if (list.size() >= this.maxCount) {
                    // For example, 8 items with maxCount 5 keep the first 5 after sorting; a
                    // maxCount of 0 leaves an empty view, so nothing is posted.
                    list = list.subList(0, this.maxCount);
                }
                for (com.vivo.unionsdk.s.a_2 item : (List<com.vivo.unionsdk.s.a_2>) list) {
                    com.vivo.unionsdk.q.f converter = new com.vivo.unionsdk.q.f();
                    item.OooO00o(converter.OooO00o(item.OooOO0()));
                }
                if (!list.isEmpty()) {
                    ThreadUtils.runOnUiThread(new ShortcutsLoadSucceededTask(this, list));
                    return;
                }
                return;
            }
            // Reached only when the call to com.vivo.unionsdk.s.c.OooO0O0 left the list empty,
            // since sorting never changes its size.
            ThreadUtils.runOnUiThread(new ShortcutsFilteredEmptyTask(this));
            return;
        }
        ThreadUtils.runOnUiThread(new ShortcutsEmptyTask(this));
    }
}
