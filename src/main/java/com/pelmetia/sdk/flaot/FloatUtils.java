/*
 * Shows and hides one floating button over the SDK's activity; a click on it opens FloatActivity
 * for a result. The window is built once, when the shared instance is first created, so SYSDK must
 * already hold an activity at that point. Visibility changes run on the main thread, and showing
 * retries every second until the window reports it is showing.
 */
package com.pelmetia.sdk.flaot;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmetia.sdk.check.CheckUtils;
import com.pelmetia.sdk.core.utils.SYInflaterUtils;
import com.pelmetia.sdk.open.SYSDK;

public class FloatUtils {
    private static  FloatUtils floatUtils;

    Handler handler = new Handler(Looper.getMainLooper());

    private IFloatWindowProvider iFloatWindowProvider;

    public static FloatUtils getInstance() {
        // The lock is taken on every call, not just the first.
        synchronized (FloatUtils.class) {
            if (floatUtils == null) {
                floatUtils = new FloatUtils();
            }
            return floatUtils;
        }
    }

    public FloatUtils() {
        iFloatWindowProvider = createFloatWindow(SYSDK.getInstance().getActivity()).create();
    }

    public void showFloat() {
        LogHelper.d("显示悬浮窗");
        SYSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first attempt waits one second; each attempt that finds the window hidden
                // sets it visible and reposts this same runnable, so the loop ends only once
                // isShowing() returns true.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // retry every second until the window reports it is showing
                        if (!iFloatWindowProvider.isShowing()) {
                            iFloatWindowProvider.setVisible(true);
                            FloatUtils.this.handler.postDelayed(this, 1000);
                        }
                    }
                }, 1000);
            }
        });

    }

    public void hideFloat() {
        LogHelper.d("隐藏悬浮窗");
        SYSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does not remove a pending show retry from the handler.
                iFloatWindowProvider.setVisible(false);
            }
        });
    }

    private IFloatWindowProvider createFloatWindow(Context context) {
        return new FloatWindow
                .Builder(context)
                .setContentView(createFloatWindowView(context))
                .setSidePattern(FloatWindow.RESULT_HORIZONTAL)
                .setGravity(Gravity.TOP | Gravity.START)
                .setAlpha(1F, 0.5F)
                .build();
    }

    private View createFloatWindowView(Context context) {
        // The layout id is resolved by its name at run time through SYInflaterUtils.
        View floatWindow = LayoutInflater.from(context).inflate(SYInflaterUtils.getLayout(context, "sy_float"), null);
        floatWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        return floatWindow;
    }


    private void showMenu() {
        LogHelper.d("application接入：" + CheckUtils.getInstance().getResult("INIT"));
        Intent intent = new Intent(SYSDK.getInstance().getActivity(), FloatActivity.class);
        // The result for request code 0x111 is delivered to that activity's onActivityResult.
        SYSDK.getInstance().getActivity().startActivityForResult(intent, 0x111);
    }
}
