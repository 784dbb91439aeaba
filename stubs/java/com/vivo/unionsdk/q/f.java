// Stand-in for the vivo union SDK's icon converter com.vivo.unionsdk.q.f (outside code, no registry serves it).
package com.vivo.unionsdk.q;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class f {
    /** 图标数据（Base64 编码的图片）转为 Bitmap；无图标或无法解码时返回 null。 */
    public Bitmap OooO00o(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(icon, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
