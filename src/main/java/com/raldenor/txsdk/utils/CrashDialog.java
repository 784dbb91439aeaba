/*
 * Shows a crash screen whose text comes from the errMsg intent extra. When external storage is
 * mounted, it also uploads the crash log kept in the app's external cache on a background thread.
 * Leaving through the button or the back key goes through exit, which deletes that log and then
 * ends the whole process, not just this screen. Without mounted storage the path stays empty, and
 * the screen exits right after its view is set up.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import okhttp3.RequestBody;

public class CrashDialog extends Activity {
    /**
     * Stays empty unless external storage is mounted; exit and onCreate both treat empty as no log
     * to delete or send.
     */
    private String mFilePath = "";
    private TextView txView = null;

    private void exit() {
        try {
            if (!mFilePath.isEmpty() == true) {
                File f = new File(mFilePath);
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {

        }

        finish();

        // System.exit stops the whole process, including any upload thread still running, so
        // nothing after this point in the app continues.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void initView() {
        txView = (TextView) findViewById(R.id.textView3);
        String errMsg = getIntent().getStringExtra("errMsg");
        txView.setText(errMsg);

        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    private void restart() {
        Intent intent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        exit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash_dialog);
        setFinishOnTouchOutside(false);

        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            mFilePath = getExternalCacheDir().getAbsolutePath() + "/crashs/smjz_crash.log";
        } else {
            System.out.println("没有对应的位置");
        }

        initView();
        if (mFilePath.isEmpty() == false) {
            // Reading and posting happen off the main thread, since Android does not allow network
            // calls on the UI thread.
            new Thread(upLog).start();
        } else {
            exit();
        }

    }

    Runnable upLog = new Runnable() {
        @Override
        public void run() {
            try (FileInputStream fis = new FileInputStream(mFilePath)) {
                InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                JsonObject params = new JsonObject();
                String err = "";
                String line = "";
                // Lines are joined with no separator, so a log holding the lines "a" and "b" is
                // sent as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    err += line;
                }
                params.addProperty("err", err);
                RequestBody body = RaldenorHelper.getPhpReuest(params);
                // The request body is built first, but the post is sent only when the
                // GAME_COLLECT_ERROR setting is exactly "1"; otherwise the log is read and
                // dropped.
                if (!InitConfig.getSetting("GAME_COLLECT_ERROR").equals("1")) return;
                RaldenorHelper.sendPhpPost(InitConfig.getSetting("GAME_REPORT_ERROR_URL"), null, body);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
