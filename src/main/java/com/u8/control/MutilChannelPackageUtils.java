/*
 * Works out the app's distribution channel and reads configuration values from four places: public
 * static fields of a reflectively loaded SDK config class, an entry name inside the installed
 * APK's META-INF folder, properties files in assets or on the classpath, and manifest meta-data.
 * Every lookup catches its own checked exceptions and returns a fallback (empty string, "error", 0
 * or null) instead of throwing, except invokeJavaClass, which passes every reflection failure to
 * the caller. No state is shared between methods, so they can be called in any order.
 */
package com.u8.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MutilChannelPackageUtils {


    /**
     * Reads the static CHANNEL field reflectively and passes the class as the receiver, which
     * Field.get ignores for static fields; returns "" if the class or field is absent or not
     * accessible.
     */
    public static String getChannelFromMeta(){
        String channel = "";
        try {
            Class<?> 	cls  = Class.forName("com.u8.sdk.SdkConfig");
            Field 		channelField = cls.getField("CHANNEL");
            channel = channelField.get(cls).toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 获取渠道信息
     *
     */
    public static String getChannelFromMeta(Context context) {

        // sourceDir is the path of the installed base APK, which is opened as a plain zip archive.
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        String ret = "";
        String channelId = "";
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first entry with this prefix counts; any later matching entries are
                // ignored.
                if (entryName.startsWith("META-INF/YDChannel_")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            // A read failure reports "error", and since ret is still "" the parsing below leaves
            // that value unchanged.
            channelId = "error";
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel is everything after the first underscore: for "META-INF/YDChannel_abc_1",
        // split[0] is "META-INF/YDChannel" (18 chars), so substring(19) gives "abc_1". When no
        // entry matched, ret is "", split yields one element and the result stays "" (or "error").
        String[] split = ret.split("_");
        if (split != null && split.length >= 2) {
            channelId = ret.substring(split[0].length() + 1);
        }
        return channelId;
    }

    /**
     * 读取assets目录下的渠道文件
     */
    public static String getConfigInfo(Context context,String filename,String name) {

        String str = "";
        Properties pro = new Properties();
        // The file is looked up under the app's assets folder and is always closed by
        // try-with-resources.
        try (InputStream in = context.getAssets().open(filename)) {
            pro.load(in);
            // getProperty returns null when the key is absent; "" is returned only when the file
            // cannot be opened or read.
            str = pro.getProperty(name);
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.e("dbg", "读取不到配置文件");
        }
        return str;
    }

    public static String getSdkConfigInfo(String name){
        String value = "";
        try {
            Class<?> 	cls  = Class.forName("com.u8.sdk.SdkConfig");
            // Generalises the CHANNEL lookup to any public static field name, with the same ""
            // fallback.
            Field configField = cls.getField(name);
            value = configField.get(cls).toString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The class needs a public no-argument constructor and the named method must be public, take
     * no arguments and return a String, otherwise the cast below throws ClassCastException.
     */
    public static  String invokeJavaClass(String classpath,String method) throws ClassNotFoundException, SecurityException,
            NoSuchMethodException, IllegalArgumentException,
            IllegalAccessException, InvocationTargetException,
            InstantiationException {
        Class<?> class1 = Class.forName(classpath);
        Method method2 = class1.getMethod(method);
        String returnObject = (String) method2.invoke(class1.newInstance());
        return returnObject;
    }



    public static String getProperty(Context context, String name) {
        String filePath = "/META-INF/YDChannel_gdt";
        Properties props = new Properties();
        // The path is resolved through the class loader of the context's runtime class; when it is
        // absent, props stays empty and null is returned.
        URL resource = context.getClass().getResource(filePath);
        if (resource != null) {
            try (InputStream in = context.getClass().getResourceAsStream(filePath)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.e("dbg", "YDChannel_gdt name = " + props.getProperty(name));
        return props.getProperty(name);
    }


    // 获取ApplicationInfo的meta-data节点下的内容
    public static int getIntMetaData(Context context,String metaname) {
        int msg = 0;
        try {
            // 获取ApplicationInfo
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // 获取到指定key的值
            msg = appInfo.metaData.getInt(metaname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    // 获取ApplicationInfo的meta-data节点下的内容
    public static String getStringMetaData(Context context,String metaname) {
        String msg = "";
        try {
            // 获取ApplicationInfo
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // 获取到指定key的值
            msg = appInfo.metaData.getString(metaname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }




}
