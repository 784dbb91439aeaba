/*
 * Checks runtime permissions for an Activity and asks for those not yet granted. isLackPermissions
 * stores the missing set in lacks, which requestPermissions (request code 2) and hasNoAskAgain
 * then read, so it has to be called first. requestPermissionsRuntime uses request code 1 and
 * leaves lacks untouched. showDialog offers a choice between the app's settings page and exiting
 * through RaldenorSDK.
 */
package com.raldenor.txsdk.werb.permissionschecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;

import java.util.ArrayList;
import java.util.List;

/** 运行时权限检查与申请, 被永久拒绝时引导去设置页 */
public class PermissionChecker {
    private final Activity activity;
    /**
     * Empty until isLackPermissions runs, so hasNoAskAgain returns false and requestPermissions
     * asks for nothing before then.
     */
    private String[] lacks = new String[0];
    private AlertDialog dialog;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the order of perms, and a duplicate in perms stays duplicated in the result.
     */
    private String[] missing(String[] perms) {
        List<String> list = new ArrayList<>();
        for (String p : perms) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }

    public void requestPermissionsRuntime(String[] perms) {
        String[] need = missing(perms);
        // When everything is granted no request is made, so no permission result callback follows.
        if (need.length > 0) {
            activity.requestPermissions(need, 1);
        }
    }

    public boolean isLackPermissions(String[] perms) {
        lacks = missing(perms);
        return lacks.length > 0;
    }

    public void requestPermissions() {
        activity.requestPermissions(lacks, 2);
    }

    /** 缺少的权限里有被勾选"不再询问"的 */
    public boolean hasNoAskAgain() {
        for (String p : lacks) {
            // The system also returns false for a permission that has never been requested, so
            // that case counts here as well.
            if (!activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    public void showDialog() {
        // A second call while the dialog is up does nothing, so repeated checks don't stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.check_info_title))
                .setMessage(activity.getString(R.string.check_info_message))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.check_info_setting), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        // Opens this app's own details page in system settings;
                        // MainActivity.onRestart re-runs the permission step when the user comes
                        // back.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(activity.getString(R.string.check_info_exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        RaldenorSDK.ins().exit();
                    }
                })
                .show();
    }

    public void hideDialog() {
        // The dialog field keeps the dismissed dialog, and the isShowing check in showDialog then
        // lets a new one be built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
