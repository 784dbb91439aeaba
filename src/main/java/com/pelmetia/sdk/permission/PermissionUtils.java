/*
 * Asks in one request for whichever of two fixed runtime permissions are not yet granted, through
 * a lazily created shared instance. The Activity's onRequestPermissionsResult receives the answer
 * with REQUEST_CODE.
 */
package com.pelmetia.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化时申请尚未授予的运行时权限（结果经SYSDK.onRequestPermissionsResult转给渠道）
 */
public class PermissionUtils {
    /**
     * A fixed code that tells these results apart from other permission requests made by the same
     * Activity.
     */
    private static final int REQUEST_CODE = 0x5359;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static PermissionUtils permissionUtils;

    public static synchronized PermissionUtils getInstance() {
        if (permissionUtils == null) {
            permissionUtils = new PermissionUtils();
        }
        return permissionUtils;
    }

    public void requestPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only ungranted permissions are collected, e.g. if READ_PHONE_STATE is already granted
        // the request holds just WRITE_EXTERNAL_STORAGE.
        List<String> needed = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When both are already granted no request is made, so no result callback follows.
        if (!needed.isEmpty()) {
            activity.requestPermissions(needed.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
