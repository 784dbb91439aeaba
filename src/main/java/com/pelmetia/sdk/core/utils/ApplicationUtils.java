/*
 * Static helpers that read facts about the running app: the Application object, which is cached
 * once it is set or found, and the version name, version code, label, APK path and target SDK from
 * PackageManager for the context's own package. The version, label and target SDK lookups fall
 * back to "" or 0 when they throw, and getApplication() returns null if its reflection fails.
 */
package com.pelmetia.sdk.core.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;


public class ApplicationUtils {
    private static final String TAG = "ApplicationUtils";

    /**
     * Filled by setApplication() or by the reflective lookup in getApplication(); later calls
     * return it directly.
     */
    public static Application sApplication;

    public static int test = 0;

    /**
     * 返回 application 全局上下文，未设置时通过反射从 ActivityThread 获取
     *
     * @return
     */
    public static Application getApplication() {
        if (sApplication != null) {
            return sApplication;
        }
        try {
            // When nothing was set, the Application is reached through framework internals:
            // RuntimeInit's static mApplicationObject holds the ApplicationThread, its enclosing
            // ActivityThread is read from the synthetic this$0 field, and
            // ActivityThread.getApplication() returns the app object.
            Class<?> clazz = Class.forName("com.android.internal.os.RuntimeInit");
            Field mApplication = clazz.getDeclaredField("mApplicationObject");
            mApplication.setAccessible(true);

            // mApplicationObject is static, so the argument passed to get() is ignored.
            Object mAppObject = mApplication.get(clazz);


            Class<?> applicationThreadClass = Class.forName("android.app.ActivityThread$ApplicationThread");
            Field outerField = applicationThreadClass.getDeclaredField("this$0");
            outerField.setAccessible(true);
            Object mActivityThread = outerField.get(mAppObject);


            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method getApplicationMethod = activityThreadClass.getMethod("getApplication");
            getApplicationMethod.setAccessible(true);
            // Cached so the reflection runs at most once after it succeeds.
            sApplication = (Application) getApplicationMethod.invoke(mActivityThread);
            return sApplication;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // A reflection failure is logged and yields null, leaving sApplication unset so the next
        // call tries again.
        return null;
    }

    public static void setApplication(final Application app) {
        // A null argument is ignored and keeps any Application already stored.
        if (app != null)
            sApplication = app;
    }


    /**
     * 获取当前packageName的versionName
     *
     * @param context
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
            LogUtils.i("目前版本号", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e);
        }
        return versionName;
    }

    /**
     * 获取当前packageName的versionCode
     *
     * @param context
     */
    public static int getAppVersionCode(Context context) {
        // Exceptions are swallowed silently, so a result of 0 can mean a failed lookup or a real
        // version code of 0.
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }


    /**
     * 获取当前应用程序名称
     *
     * @param context
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // loadLabel() resolves the label resource, or falls back to the package name when no
            // label is set.
            appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        return appName;

    }

    @SuppressLint("WrongConstant")
    public static String getSourceApkPath(Context context) {
        String sourceApkPath = "";

        // Scans every installed application instead of querying one package; the last entry whose
        // package name matches case-insensitively wins, and "" is returned if none matches.
        @SuppressLint("WrongConstant") List<ApplicationInfo> applist = context.getPackageManager().getInstalledApplications(PackageManager.GET_ACTIVITIES);

        for (ApplicationInfo info : applist) {
            if (info.packageName.equalsIgnoreCase(context.getPackageName())) {
                sourceApkPath = info.sourceDir;
            }
        }
        return sourceApkPath;
    }

    public static int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            // Flag 0 requests the basic ApplicationInfo with no extra data.
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            if (info != null) {
                targetSdkVersion = info.targetSdkVersion;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, e);
        }
        return targetSdkVersion;
    }

}
