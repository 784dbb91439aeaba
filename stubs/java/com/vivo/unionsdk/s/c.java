// Stand-in for the vivo union SDK's shortcut filter com.vivo.unionsdk.s.c (outside code, no registry serves it).
package com.vivo.unionsdk.s;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class c {
    /** 就地去掉无法生成快捷方式的数据：缺 id、名称或链接。 */
    public static void OooO0O0(Context context, List<a_2> list) {
        list.removeIf(item -> TextUtils.isEmpty(item.id) || TextUtils.isEmpty(item.label) || TextUtils.isEmpty(item.link));
    }
}
