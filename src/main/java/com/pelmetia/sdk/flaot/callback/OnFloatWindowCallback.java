package com.pelmetia.sdk.flaot.callback;

import android.view.View;

public interface OnFloatWindowCallback {
    /**
     * 悬浮窗创建回调
     *
     * @param floatView 悬浮窗view
     * @param result    创建失败或成功
     * @param info      创建描述信息
     */
    void createdResult(View floatView, boolean result, String info);
}
