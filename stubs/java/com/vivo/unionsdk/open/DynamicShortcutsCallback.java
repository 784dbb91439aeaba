// Stand-in for the vivo union SDK's com.vivo.unionsdk.open.DynamicShortcutsCallback (outside code, no registry serves it).
package com.vivo.unionsdk.open;

/** 动态快捷方式结果回调：0 发布成功，负数为失败原因（-6 数据请求失败）。 */
public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
