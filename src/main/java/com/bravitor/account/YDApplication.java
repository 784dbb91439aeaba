/*
 * Publishes itself through the static ydApplication so YDAccount can read manifest meta-data
 * before any activity exists. In onCreate it loads native libraries, initializes the request
 * layer, and then initializes SdkConfig. OaidUpdater stores a device id reported by the identifier
 * helper.
 */
package com.bravitor.account;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pgame.sdkall.sdk.activity.RequestInctence;
import com.u8.control.MiitHelper;
import com.u8.control.PackageUtils;
import com.u8.sdk.SdkConfig;
import com.bravitor.account.util.PreferenceUtils;

public class YDApplication extends Application {
    public static Application ydApplication;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library and config setup so that code reached from those calls can
        // already use ydApplication.
        ydApplication = this;
        PackageUtils.loadLibrary(this);
        RequestInctence.getInstance().initApp(this);

        Log.e("hz", "Application onCreate");
        SdkConfig.initConfig(this);

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.e("hz", "Application attachBaseContext");
    }

    static class OaidUpdater implements MiitHelper.AppIdsUpdater
    {
        final YDApplication application;

        OaidUpdater(final YDApplication application)
        {
            this.application = application;
        }

        @Override
        public void OnIdsAvalid(String ids)
        {
            if (!TextUtils.isEmpty(ids))
            {
                Log.e("hz", "oaid: " + ids);
                PreferenceUtils.setPrefString("oaid", ids);
            }
        }
    }
}
