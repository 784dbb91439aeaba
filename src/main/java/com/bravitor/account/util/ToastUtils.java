/*
 * Shows Android toasts through one shared static Toast that is created on the first call and
 * reused after that, so a new message replaces the text and duration of the current one rather
 * than stacking a second toast. Every show method takes the same create-or-update path and then
 * calls show, and hideToast cancels the shared instance.
 */
package com.bravitor.account.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Created by the first show call with that call's Context; later calls ignore their Context
     * and reuse this instance.
     */
    private static Toast toast;

    public static void hideToast() {
        // Before any show call the field is still null, so nothing happens.
        if (toast != null)
            toast.cancel();
    }

    public static void show(Context ctx, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, duration);
        } else {
            toast.setText(resId);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void show(Context ctx, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(ctx, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void showLong(Context ctx, int resId) {
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, Toast.LENGTH_LONG);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showLong(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        // Only this overload sets centre gravity, and because the Toast is shared, the centre
        // position carries over to later calls made through the other overloads.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShort(Context ctx, int resId) {
        if (toast == null) {
            toast = Toast.makeText(ctx, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showShort(Context ctx, CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
