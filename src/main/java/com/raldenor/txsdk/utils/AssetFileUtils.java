/*
 * Reads bundled asset files through the context's AssetManager in four ways: copying one to a file
 * path, testing whether one opens, loading one whole into a byte array, or collecting its UTF-8
 * lines into a list. Each call opens its own stream and releases it through FileUtils.close or by
 * closing its readers. Failures are logged or swallowed rather than thrown, so callers see them
 * only as a missing callback, a null or partial result, or an unchanged list.
 */
package com.raldenor.txsdk.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 从项目的Asset中读取文件
 */
public class AssetFileUtils {

    /**
     * 将Asset中的文件复制到项目目录
     *
     * @param assetName asset中的文件名
     * @param targetDir 存放的目标文件路径
     * @param handler   处理完毕
     */
    public static void copyOneFile(Context context, String assetName, String targetDir, TxFileReadHandler handler) {
        MyLogger.i("复制文件" + assetName + "到" + targetDir);
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = assets.open(assetName);
            // FileOutputStream creates or truncates the file at targetDir but does not create
            // missing parent folders, so that directory must already exist.
            fileOutputStream = new FileOutputStream(targetDir);
            byte[] buffer = new byte[4096];
            int len = -1;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            MyLogger.e("复制文件报错3:" + e.getMessage());
            return; // 失败不通知完成
        } finally {
            FileUtils.close(inputStream, fileOutputStream);
        }
        if (handler != null) handler.onComplete(targetDir);
    }

    /**
     * 检测文件是否存在
     */
    public static Boolean isAssetsFileExist(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
        } catch (IOException e) {
            is = null;
        } finally {
            FileUtils.close(is);
        }
        // FileUtils.close nulls only its own argument array, so is still holds the opened stream
        // here and a successful open yields true.
        return is != null;
    }

    /**
     * 将资源文件转换为byte[]
     */
    public static byte[] readFile(Context context, String fileName) {
        byte[] buf = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            buf = new byte[1024];
            int len = 0;
            while (-1 != (len = in.read(buf))) {
                os.write(buf, 0, len);
            }
            os.flush();
            buf = os.toByteArray();
        } catch (Exception e) {
        } finally {
            FileUtils.close(in);
        }
        return buf;
    }

    /**
     * 读取文件按照行
     */
    public static ArrayList<String> readFileToString(Context context, String file, ArrayList<String> list) {
        // A passed list is appended to, not cleared, so calling twice with the same list holds
        // both files' lines in order; null gets a fresh list.
        if (list == null) list = new ArrayList<String>();
        try {
            InputStream instream = context.getAssets().open(file);
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            while ((line = buffreader.readLine()) != null) list.add(line);
            buffreader.close();
            inputreader.close();
        } catch (Exception e) {
            MyLogger.i("读取文件时报错！" + e.getMessage());
        }
        return list;
    }
}
