package com.pelmetia.sdk.flaot;

import com.pelmetia.sdk.flaot.callback.OnFloatWindowCallback;
import com.pelmetia.sdk.flaot.callback.OnFloatWindowTouchEventCallback;

public interface IFloatWindowProvider {

    /**
     * 悬浮窗显示状态
     *
     * @return true 显示 false 未显示
     */
    boolean isShowing();

    /**
     * 创建悬浮窗
     *
     * @return IFloatWindowProvider
     */
    IFloatWindowProvider create();

    /**
     * 设置显示/隐藏
     *
     * @param visible true 显示 false 隐藏
     */
    void setVisible(boolean visible);

    /**
     * 移除悬浮窗
     */
    void remove();

    /**
     * 移除悬浮窗
     *
     * @param runnable 回调
     */
    void remove(Runnable runnable);

    /**
     * 设置触摸事件回调
     *
     * @param callback 回调
     */
    void setOnTouchEventCallback(OnFloatWindowTouchEventCallback callback);

    /**
     * 设置回调
     *
     * @param callback 回调
     */
    void setOnCallback(OnFloatWindowCallback callback);
}
