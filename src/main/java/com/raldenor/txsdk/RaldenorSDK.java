/*
 * Shell singleton that owns one instance of each start-up controller and registers them with
 * StepController in a fixed order in its constructor. A Handler on the main looper runs
 * step.doStep when it receives message 1, and it also runs toasts, exit and the exit dialog. It
 * uses the Activity and Context held by BaseController. Exit and logout go to the channel proxy
 * when ThirdSDKController has one. Log and error reports are posted as forms to the
 * GAME_REPORT_ERROR_URL setting.
 */
package com.raldenor.txsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.controller.AgreementController;
import com.raldenor.txsdk.controller.BaseController;
import com.raldenor.txsdk.controller.CpiAbiController;
import com.raldenor.txsdk.controller.OBBController;
import com.raldenor.txsdk.controller.PermissionController;
import com.raldenor.txsdk.controller.RaldenorLoginController;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.controller.StepController;
import com.raldenor.txsdk.controller.ThirdSDKController;
import com.raldenor.txsdk.controller.WebGameController;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;
import com.raldenor.txsdk.utils.RaldenorHelper;

import java.util.Currency;
import java.util.Locale;

/** 壳的入口: 持有各步骤控制器, 主线程消息 1 = 当前步骤完成, 执行下一步 */
public class RaldenorSDK {
    private static RaldenorSDK _ins;

    /**
     * Supplies main (the Activity) and context, which getActivity, getPackageName, toasts and exit
     * all read.
     */
    public BaseController base = new BaseController();
    public StepController step = new StepController();
    public AgreementController agreement = new AgreementController();
    public PermissionController permission = new PermissionController();
    public OBBController obb = new OBBController();
    public ResourceController res = new ResourceController();
    public ThirdSDKController third = new ThirdSDKController();
    public RaldenorLoginController loginController = new RaldenorLoginController();
    public WebGameController gameController = new WebGameController();

    public boolean isDebug = false;
    public boolean isWebViewInit = false;
    public String curLangTag = "";
    /**
     * Sent with every report and in the log line of postAppLog.
     */
    public int versionCode;
    public String appId;

    /**
     * Bound to the main looper, so doStep, toasts and dialogs run on the UI thread whichever
     * thread sends or posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == 1) {
                step.doStep();
            }
        }
    };

    public static synchronized RaldenorSDK ins() {
        if (_ins == null) {
            _ins = new RaldenorSDK();
        }
        return _ins;
    }

    /**
     * Registration order fixes the start-up sequence: agreement, permission, the CpiAbiController
     * step, OBB, resources, channel SDK, login, then the web game. CpiAbiController is created
     * inline, so no field refers to it.
     */
    private RaldenorSDK() {
        step.registStep(1, agreement);
        step.registStep(2, permission);
        step.registStep(3, new CpiAbiController());
        step.registStep(4, obb);
        step.registStep(5, res);
        step.registStep(6, third);
        step.registStep(7, loginController);
        step.registStep(8, gameController);
    }

    public Activity getActivity() {
        return base.main;
    }

    public String getPackageName() {
        return base.context.getPackageName();
    }

    /**
     * Sending 1 queues doStep on the main thread; it runs after the current main-thread task, not
     * inside the caller's call stack.
     */
    public void sendEmptyMessage2SDK(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * Calls l.onCallback(null) on the main thread after ms milliseconds, e.g. delayCall(l, 500)
     * fires about half a second later.
     */
    public void delayCall(final RaldeNorCallBackListener l, int ms) {
        handler.postDelayed(new Runnable() {
            public void run() {
                l.onCallback(null);
            }
        }, ms);
    }

    public void showTips(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public void showTipsLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Posting lets background threads request toasts; the toast uses base.context, not the
     * Activity.
     */
    private void toast(final String msg, final int duration) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(base.context, msg, duration).show();
            }
        });
    }

    /** 直接退出 (有渠道时由渠道退出) */
    public void exit() {
        // With a channel proxy the channel handles exit, and this method returns without finishing
        // anything itself.
        if (third.proxy != null) {
            third.proxy.methodInvoke("exit", "");
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                // finishAffinity closes the task's activities before the process is killed.
                base.main.finishAffinity();
                Process.killProcess(Process.myPid());
            }
        });
    }

    /** 询问是否退出 */
    public void reqExit() {
        // The dialog needs the main thread and base.main; confirming calls exit(), and the cancel
        // button only dismisses.
        handler.post(new Runnable() {
            public void run() {
                Activity act = base.main;
                new AlertDialog.Builder(act)
                        .setTitle(act.getString(R.string.apk_exit_title))
                        .setMessage(act.getString(R.string.apk_exit_msg))
                        .setPositiveButton(act.getString(R.string.apk_exit_confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                exit();
                            }
                        })
                        .setNegativeButton(act.getString(R.string.apk_exit_cancel), null)
                        .show();
            }
        });
    }

    /**
     * Without a channel proxy this does nothing.
     */
    public void loginOut() {
        if (third.proxy != null) {
            third.proxy.loginOut("");
        }
    }

    /** 上传运行日志 */
    public void postAppLog() {
        // Records versionCode, step.curr and the game URL, so the log shows how far start-up had
        // got.
        JsonObject args = report("log");
        args.addProperty("log", "version=" + versionCode + " step=" + step.curr + " url=" + gameController.getWebUrl());
        RaldenorHelper.sendPhpPost(InitConfig.getSetting("GAME_REPORT_ERROR_URL"), null, RaldenorHelper.getPhpReuest(args));
    }

    /** 错误上报 */
    public void postError(String where, String msg) {
        // Logged locally as well as posted; the POST is asynchronous, and with a null callback
        // sendPhpPost only logs the outcome.
        MyLogger.e("postError " + where + ": " + msg);
        JsonObject args = report("error");
        args.addProperty("where", where);
        args.addProperty("msg", msg);
        RaldenorHelper.sendPhpPost(InitConfig.getSetting("GAME_REPORT_ERROR_URL"), null, RaldenorHelper.getPhpReuest(args));
    }

    /**
     * Fields common to every report: its type, the platform and channel names from InitConfig, and
     * versionCode.
     */
    private JsonObject report(String type) {
        JsonObject args = new JsonObject();
        args.addProperty("type", type);
        args.addProperty("plat", InitConfig.getSetting("GAME_PLAT_NAME"));
        args.addProperty("chan", InitConfig.getSetting("GAME_CHAN_NAME"));
        args.addProperty("version", versionCode);
        return args;
    }

    /**
     * Any exception from the lookup, for example for a locale without a supported country, falls
     * back to CNY.
     */
    public String getCurrencyCode() {
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            return "CNY";
        }
    }
}
