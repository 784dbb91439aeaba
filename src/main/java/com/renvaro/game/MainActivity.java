/*
 * Hosts the game. onCreate hands the layout's views, the debug flag, the package name and the
 * version to the shared RaldenorSDK and its BaseController, installs the third-party proxy and a
 * crash handler, then loads config.ini. Start-up then goes on in callbacks: once the config has
 * loaded, the language tag is read and AutoUpdateAPK runs, and sdk.step.init starts only when that
 * reports back. Lifecycle, back-press, permission, activity-result and new-intent events are
 * relayed to the SDK and, where it is set, to the proxy.
 */
package com.renvaro.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.bravitor.account.YDAccount;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.BaseController;
import com.raldenor.txsdk.controller.IThirdProxy;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.update.AutoUpdateAPK;
import com.raldenor.txsdk.utils.CrashDialog;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/** 游戏宿主: 布局 activity_main, 运行网页游戏壳 (com.raldenor.txsdk) 的启动队列 */
public class MainActivity extends Activity {
    private RaldenorSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fields below are written into the object RaldenorSDK.ins() returns, where other SDK
        // code reads them, so they are filled before the config load and the step queue start.
        sdk = RaldenorSDK.ins();
        BaseController base = sdk.base;
        base.main = this;
        base.context = this;
        base.relativeLayout = findViewById(R.id.mylayout);
        base.bgImage = findViewById(R.id.imageView);
        base.loginBtn = findViewById(R.id.loginBtn);
        base.ageIcon = findViewById(R.id.img_main_age);
        base.txUpdate = findViewById(R.id.txUpdate);
        base.updateProgress = findViewById(R.id.updateProgress);
        base.video = findViewById(R.id.videoView);
        // A debuggable build makes both sdk.isDebug and base.isDebug true; a release build makes
        // both false.
        sdk.isDebug = base.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        sdk.appId = getPackageName();
        // If this fails, versionCode and versionName keep their previous values and start-up
        // continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            sdk.versionCode = base.versionCode = info.versionCode;
            base.versionName = info.versionName;
        } catch (Exception e) {
            MyLogger.e("读取版本号失败");
        }
        sdk.isWebViewInit = true; // 系统WebView, 无需等待内核加载
        FragmentManager.getIns().setMainContent(R.id.frag_container);
        // Registered on the Application, so gameController gets lifecycle callbacks for every
        // activity of the app, not just this one.
        getApplication().registerActivityLifecycleCallbacks(sdk.gameController);
        // Set before proxy() is first used below, in onMainActivityCreate and the crash handler.
        sdk.third.setProxy(new YDThirdProxy(this));
        // Replaces the default handler for uncaught exceptions on all threads, so a crash anywhere
        // goes through onCrash.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                onCrash(e);
            }
        });
        proxy().onMainActivityCreate(savedInstanceState);
        try {
            InitConfig.load(new RaldeNorCallBackListener() {
                public void onCallback(Object o) {
                    sdk.curLangTag = InitConfig.getSetting("LANGUAGE_SETTING");
                    new AutoUpdateAPK(MainActivity.this, new ValueCallback<Integer>() {
                        public void onReceiveValue(Integer value) {
                            // Reached only through AutoUpdateAPK's callback; the Integer it passes
                            // is not used.
                            sdk.step.init(); // 版本文件中的obb信息在obb步骤之前读取
                        }
                    });
                }
            });
        } catch (Exception e) {
            // On this path this method does not reach sdk.step.init, since that call sits inside
            // the load callback.
            MyLogger.e("读取config.ini失败: " + e);
            sdk.showTipsLong("！！！config.ini配置错误，请检查配置！！！");
        }
    }

    /** 闪退: 写日志 crashs/smjz_crash.log, 交给渠道上报, 显示 CrashDialog */
    void onCrash(Throwable e) {
        // The stack trace is rendered once and used both for the log file and for the CrashDialog
        // extra.
        StringWriter log = new StringWriter();
        e.printStackTrace(new PrintWriter(log));
        File dir = new File(getExternalCacheDir(), "crashs");
        dir.mkdirs();
        // FileWriter without append overwrites the file, so it holds only the latest crash.
        try (FileWriter out = new FileWriter(new File(dir, "smjz_crash.log"))) {
            out.write(log.toString());
        } catch (IOException io) {
            MyLogger.e("写入闪退日志失败");
        }
        proxy().reportCrash(e);
        // The full trace travels as the "errMsg" extra of CrashDialog, started with NEW_TASK.
        startActivity(new Intent(this, CrashDialog.class).putExtra("errMsg", log.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Reads sdk.third.proxy on every call, so a proxy replaced later is picked up; most relays
     * below check it for null first.
     */
    private IThirdProxy proxy() {
        return sdk.third.proxy;
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDAccount.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YDAccount.getInstance().onResume(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this activity by itself; the
        // game controller and proxy decide.
        sdk.gameController.onBackPressed();
        if (proxy() != null) {
            proxy().onActivityBackPress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The SDK's own permission handling sees the result before the proxy does.
        sdk.permission.onRequestPermissionsResult3(requestCode, permissions, grantResults);
        if (proxy() != null) {
            proxy().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy() != null) {
            proxy().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (proxy() != null) {
            proxy().onActivityNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only after InitConfig has loaded, so a restart during early start-up sends nothing.
        if (InitConfig.isInit) {
            sdk.sendEmptyMessage2SDK(1); // 从设置页返回时重新检查权限步骤
        }
        if (proxy() != null) {
            proxy().onActivityRestart();
        }
    }
}
