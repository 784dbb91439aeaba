/*
 * Shows the user side of an APK update. checkUpdateCompleted asks in a dialog whether to download.
 * downloadProgressChanged writes the percentage into the SDK's base view. downloadCompleted or
 * downloadCanceled hide that progress, then either install through AutoUpdateAPK, show the error
 * text, or end the flow through AutoUpdateAPK.onUpdateEnd. Every step reads its activity and views
 * from the RaldenorSDK.ins() singleton.
 */
package com.raldenor.txsdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldenor.txsdk.RaldenorSDK;

/** 更新流程的界面: 询问是否下载新安装包, 显示下载进度, 下载完成后安装 */
public class UpdateCallback {

    public void checkUpdateCompleted(boolean hasUpdate, String text) {
        // With no update, no dialog appears and onUpdateEnd is not called from here. With one,
        // setCancelable(false) makes the two buttons the way to leave the dialog.
        if (!hasUpdate) {
            return;
        }
        Activity act = RaldenorSDK.ins().getActivity();
        new AlertDialog.Builder(act).setTitle("版本更新").setMessage(text).setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AutoUpdateAPK.getInstance().downloadAPK();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AutoUpdateAPK.onUpdateEnd(AutoUpdateAPK.APK_UPDATE_DOWNLOAD_NOUPDATE);
                    }
                })
                .show();
    }

    public void downloadProgressChanged(int percent) {
        RaldenorSDK.ins().base.setTxUpdateText("正在下载新版本 " + percent + "%");
        RaldenorSDK.ins().base.setMyUpdateProgress("" + percent);
    }

    public void downloadCompleted(boolean ok, String err) {
        RaldenorSDK.ins().base.hideProgress();
        if (ok) {
            AutoUpdateAPK.getInstance().updateAPK();
        } else {
            RaldenorSDK.ins().showTipsLong(err);
        }
    }

    public void downloadCanceled() {
        RaldenorSDK.ins().base.hideProgress();
        // A canceled download ends the flow with the error code, while the dialog's cancel button
        // ends it with the no-update code.
        AutoUpdateAPK.onUpdateEnd(AutoUpdateAPK.APK_UPDATE_DOWNLOAD_ERROR);
    }
}
