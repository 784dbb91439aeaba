/*
 * Static dialog helpers. Confirm builds and shows a non-cancelable two-button AlertDialog. ShowTip
 * and HideTip manage one shared ProgressDialog tied to the SDK's current Activity.
 */
package com.raldenor.txsdk.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raldenor.txsdk.RaldenorSDK;

/** 确认框与常驻提示框 */
public class DialogHelper {
    /**
     * Reused across calls while its owner is still the SDK's current Activity.
     */
    private static ProgressDialog tip;

    public static void Confirm(Context ctx, String title, String msg, String okText, DialogInterface.OnClickListener ok,
                               String cancelText, DialogInterface.OnClickListener cancel) {
        // Not cancelable, so back and outside taps leave it open and only the buttons close it.
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(okText, ok).setNegativeButton(cancelText, cancel).show();
    }

    public static void ShowTip(String text) {
        // A new dialog is made when none exists or the SDK Activity has changed, so the tip
        // follows the current Activity.
        if (tip == null || tip.getOwnerActivity() != RaldenorSDK.ins().getActivity()) {
            tip = new ProgressDialog(RaldenorSDK.ins().getActivity());
            tip.setOwnerActivity(RaldenorSDK.ins().getActivity());
            tip.setCancelable(false);
        }
        tip.setMessage(text);
        tip.show();
    }

    /**
     * Does nothing if ShowTip was never called.
     */
    public static void HideTip() {
        if (tip != null) {
            tip.dismiss();
        }
    }
}
