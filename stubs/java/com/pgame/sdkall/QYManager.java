/*
 * Stand-in for the QY ("pgame") channel SDK entry point com.pgame.sdkall.QYManager, which no registry serves.
 * Only the members com.bravitor.account.BraviTorSDK calls, written from those callers:
 * init answers onInit(0); login answers a stand-in channel user (CallbackInfo) signed with MD5(userId&platformId&timestamp);
 * sdkSwitchUser logs the user out and the next login answers the next stand-in user; pay answers unpaid (onPay(PAY_UNPAID));
 * sdkExit answers onExit(0). Every call is kept in events, in order.
 */
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class QYManager {
    public static final String PLATFORM_ID = "qy";
    public static final int PAY_UNPAID = 1;

    private static QYManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SDKListener listener;
    private int user = 1;
    private boolean loggedIn;
    public final List<String> events = new ArrayList<String>();
    /** The last role report received. */
    public RoleInfos lastRole;

    public static synchronized QYManager getInstace() {
        if (instance == null) {
            instance = new QYManager();
        }
        return instance;
    }

    public void init(SdkInitInfo info, SDKListener sdkListener) {
        events.add("init");
        listener = sdkListener;
        answer(new Runnable() {
            public void run() {
                listener.onInit(info.getmCtx() != null ? 0 : -1);
            }
        });
    }

    public void login() {
        events.add("login");
        final CallbackInfo info = new CallbackInfo();
        info.userId = "qy_user_" + user;
        info.platformId = PLATFORM_ID;
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        info.sign = md5(info.userId + "&" + info.platformId + "&" + info.timestamp);
        loggedIn = true;
        answer(new Runnable() {
            public void run() {
                listener.onLogin(info, 0);
            }
        });
    }

    public void sdkSwitchUser() {
        events.add("switchUser");
        if (!loggedIn) {
            return;
        }
        loggedIn = false;
        user++;
        answer(new Runnable() {
            public void run() {
                listener.onLogout(0);
            }
        });
    }

    public void pay(QYPayInfo payInfo) {
        events.add("pay:" + payInfo.getCpOrderId() + ":" + payInfo.getMoney());
        answer(new Runnable() {
            public void run() {
                listener.onPay(PAY_UNPAID);
            }
        });
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        events.add("role:" + roleInfos.getInfoType() + ":" + roleInfos.getRoleId() + ":" + roleInfos.getRoleLevel());
        lastRole = roleInfos;
    }

    public void sdkExit() {
        events.add("exit");
        answer(new Runnable() {
            public void run() {
                listener.onExit(0);
            }
        });
    }

    public void sdkDestroy() {
        events.add("destroy");
    }

    public void onStart(Activity activity) {
        events.add("onStart");
    }

    public void onPause(Activity activity) {
        events.add("onPause");
    }

    public void onReStart(Activity activity) {
        events.add("onReStart");
    }

    public void onResume(Activity activity) {
        events.add("onResume");
    }

    public void onStop(Activity activity) {
        events.add("onStop");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        events.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        events.add("onActivityResult:" + requestCode);
    }

    private void answer(Runnable r) {
        if (listener != null) {
            main.post(r);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
