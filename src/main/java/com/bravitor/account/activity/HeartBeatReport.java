/*
 * Runs a repeating online report on the main thread. start schedules the first report one interval
 * later, and each run sends one report and then schedules the next, so reports continue until stop
 * removes the pending run. switchAccount ends the cycle, clears the stored login flag and then
 * calls LoginSDKActivity.onAccountSwitched.
 */
package com.bravitor.account.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bravitor.account.net.HttpResponseHandler;
import com.bravitor.account.net.YdPayHttpUsage;
import com.bravitor.account.util.PreferenceUtils;

/**
 * 登录后定时上报在线心跳（防沉迷计时），切换账号时停止
 */
public class HeartBeatReport {
    /** 心跳间隔（秒） */
    static final long HEART_TIME = 60;
    private static final Handler timer = new Handler(Looper.getMainLooper());

    /**
     * Replies are only logged, so a failed report neither retries early nor stops the cycle.
     */
    private static final HttpResponseHandler heartBeatListener = new HttpResponseHandler(Looper.getMainLooper()) {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String response) {
            Log.e("hz", "heartBeatReport: " + response);
        }

        @Override
        public void onFailure(int errorCode) {
            Log.e("hz", "heartBeatReport onFailure errorCode:" + errorCode);
        }
    };

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            try {
                YdPayHttpUsage.heartBeatReport(YdPay.APPID, HEART_TIME, heartBeatListener);
            } catch (Exception e) {
                Log.e("hz", "heartBeatReport error:" + e);
            }
            // Rescheduling sits outside the try, so an exception from one report still keeps the
            // cycle going.
            timer.postDelayed(this, HEART_TIME * 1000);
        }
    };

    /** 登录成功后开始心跳 */
    public static void start() {
        // Removing any pending run first keeps a repeated start from running two chains at once.
        stop();
        timer.postDelayed(beat, HEART_TIME * 1000);
    }

    public static void stop() {
        timer.removeCallbacks(beat);
    }

    /** 当前账号退出：停止心跳，清除登录状态，通知游戏切换账号 */
    public static void switchAccount() {
        stop();
        PreferenceUtils.setPrefBoolean("login_status", false);
        LoginSDKActivity.onAccountSwitched();
    }
}
