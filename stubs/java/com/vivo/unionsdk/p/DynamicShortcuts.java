// Stand-in for the vivo union SDK's com.vivo.unionsdk.p.DynamicShortcuts (outside code, no registry serves it):
// only the accessors the SDK's shortcut tasks in src/main/java/com/vivo/unionsdk/p call.
package com.vivo.unionsdk.p;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.s.a_2;

import java.util.ArrayList;
import java.util.List;

class DynamicShortcuts {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vivo_dynamic_shortcuts", Context.MODE_PRIVATE);
    }

    /** 数据已返回：记下本次加载的时间。 */
    static void access$6500(DynamicShortcuts ds, Context context) {
        prefs(context).edit().putLong("last_load_time", System.currentTimeMillis()).apply();
    }

    /** 加载失败：清掉加载时间，下次重新请求。 */
    static void access$4900(DynamicShortcuts ds, Context context) {
        prefs(context).edit().remove("last_load_time").apply();
    }

    /** 通过系统 ShortcutManager 发布快捷方式并回调：0 成功，-7 被系统拒绝（频率限制）。 */
    static void access$6700(DynamicShortcuts ds, Context context, List list, DynamicShortcutsCallback callback) {
        List<ShortcutInfo> infos = new ArrayList<>();
        for (a_2 item : (List<a_2>) list) {
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, item.id)
                    .setShortLabel(item.label)
                    .setRank(item.rank)
                    .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            if (item.iconBitmap != null) {
                builder.setIcon(Icon.createWithBitmap(item.iconBitmap));
            }
            infos.add(builder.build());
        }
        boolean published = context.getSystemService(ShortcutManager.class).setDynamicShortcuts(infos);
        if (callback != null) {
            callback.onDynamicShortcutsStatus(published ? 0 : -7);
        }
    }
}
