/*
 * Launch activity that shows a privacy consent screen before handing off to the game activity.
 * onCreate reads target and app id from an assets properties file and resolves the channel through
 * a fallback chain. If consent was not yet stored, it asks YDTool whether the dialog is needed,
 * and otherwise jumps straight on. The stored is_agree flag in default SharedPreferences is what
 * lets later launches skip the dialog.
 */
package com.u8.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bravitor.account.OnResultListener;
import com.bravitor.account.YDTool;

/**
 * 启动类
 */
public class Privacyactivity extends Activity {
    private Activity activity;
    private SharedPreferences settings;
    private String jumpname = "";
    /**
     * Name of the properties file in assets that supplies the target activity, app id and
     * agreement URLs.
     */
    private String FILE_NAME = "ydConfig";

    //反射类的方法
    private String className = "com.bravitor.account.YDAccount";
    private String classMethod = "getChannelInfo";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;

        Log.e("dbg","jumpname:");

        settings = PreferenceManager.getDefaultSharedPreferences(activity);
        jumpname = MutilChannelPackageUtils.getConfigInfo(activity,FILE_NAME,"ACTION_PRIVACY_ACTIVITY");
        String yd_appId = MutilChannelPackageUtils.getConfigInfo(activity,FILE_NAME,"ACTION_YD_APPID");
        // Channel priority: the SDK config's CHANNEL field, then the manifest meta-data
        // "yd_channelId", then the APK META-INF entry; each fallback runs only when the previous
        // one is null or empty.
        String channelId = MutilChannelPackageUtils.getSdkConfigInfo("CHANNEL");

        Log.e("dbg","jumpname:"+jumpname);
        Log.e("dbg","yd_appId:"+yd_appId);
        Log.e("dbg","channelId:"+channelId);
        if (TextUtils.isEmpty(channelId)){
            channelId= MutilChannelPackageUtils.getStringMetaData(activity,"yd_channelId");
            Log.e("dbg","getStringMetaData:"+channelId);
            if (TextUtils.isEmpty(channelId)){
                channelId =  MutilChannelPackageUtils.getChannelFromMeta(activity);
                Log.e("dbg","getChannelFromMeta:"+channelId);
            }
        }

        // is_agree is written only by onAgree below, so until the user accepts, each launch goes
        // through the remote check.
        if (!settings.getBoolean("is_agree", false)) {
            YDTool.getInstance().getPrivacyInfo(yd_appId, "", channelId, new OnResultListener() {
                @Override
                public void onResult(int code, String msg) {
                    // Code 1 shows the consent layout and dialog; every other code proceeds
                    // without asking.
                    if (code == 1) {
                        // The layout is looked up by name at runtime, so the app must ship a
                        // layout called game_privacy.
                        int layoutID = activity.getResources().getIdentifier("game_privacy", "layout", activity.getPackageName());
                        activity.setContentView(layoutID);

                        showPrivacyDialog(activity);
                    } else {
                        try {
                            jump();
                        } catch (Exception e) {
                            Log.e("dbg", "Exception:" + e);
                        }
                    }
                }
            });
        }else{
            try {
                jump();
            }catch (Exception e){
                Log.e("dbg", "Exception:" + e);
            }
        }
    }


    private void jump() throws ClassNotFoundException, SecurityException, IllegalArgumentException{
        // getConfigInfo returns null for a missing key, which isEmpty also treats as empty, so a
        // fixed default game activity is launched.
        if (TextUtils.isEmpty(jumpname)) {
            //启动游戏
            Class<?> gameActivity = Class.forName("com.youai.qile.activity.GameActivity");
            Intent intent = new Intent(this,gameActivity);
            startActivity(intent);
            // finish removes this screen from the back stack so back does not return to the
            // consent page.
            finish();
        }else{
            Class<?> gameActivity = Class.forName(jumpname);
            Intent intent = new Intent(this,gameActivity);
            startActivity(intent);
            finish();
        }
    }

    private void showPrivacyDialog(Context context) {
        PrivacyDialog privacyDialog = new PrivacyDialog(context);
        privacyDialog.setOnClickListener(new PrivacyDialog.OnClickListener() {
            @Override
            public void onProtocol() {
                Intent i = new Intent(activity, WebviewActivity.class);
                String url = MutilChannelPackageUtils.getConfigInfo(activity, FILE_NAME, "ACTION_AGREEMENT_URL");
                // Falls back to a built-in agreement address when the config entry is empty; both
                // links open in WebviewActivity with request code 2.
                if (TextUtils.isEmpty(url)) {
                    i.putExtra("url", "https://www.sample-studio.example/privacy/agreement.html");
                } else {
                    i.putExtra("url", url);
                }
                activity.startActivityForResult(i, 2);
            }

            @Override
            public void onPrivacy() {
                Intent i = new Intent(activity, WebviewActivity.class);
                String url = MutilChannelPackageUtils.getConfigInfo(activity, FILE_NAME, "ACTION_YINSI_URL");
                if (TextUtils.isEmpty(url)) {
                    i.putExtra("url", "https://www.sample-studio.example/privacy/privacy.html");
                } else {
                    i.putExtra("url", url);
                }
                activity.startActivityForResult(i, 2);
            }

            @Override
            public void onRefuse() {
                // Refusing ends the whole process, not just this activity.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onAgree(boolean isCheck) {
                // Agreement counts only when the checkbox is ticked; otherwise a toast asks for it
                // and the dialog stays open.
                if (!isCheck) {
                    Toast.makeText(activity, "请勾选用户协议和隐私协议", Toast.LENGTH_LONG).show();
                } else {
                    privacyDialog.dismiss();
                    // The flag is committed before jump so that the next launch skips the dialog
                    // even if the game start fails.
                    settings.edit().putBoolean("is_agree", true).commit();
                    try {
                        jump();
                    } catch (Exception e) {
                        Log.e("dbg", "Exception:" + e);
                    }
                }
            }

            @Override
            public void onBackPressed() {
                Log.e("dbg","onBackPressed");
            }
        });
    }

}
