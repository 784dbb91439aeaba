package com.pelmetia.sdk.flaot.callback;

import android.view.MotionEvent;
import android.view.View;

public interface OnFloatWindowTouchEventCallback {

    /**
     * 悬浮view移动状态
     *
     * @param view  移动的view
     * @param event TouchEvent
     */
    void onTouchEventChanged(View view, MotionEvent event);
}
