/*
 * Queues resource names and downloads them one at a time on a single background thread. Each name
 * is fetched synchronously from MyResourceHelper.getResUrl and checked with isFileValid. A valid
 * file is written to the core resource path under the MD5 of its name, and MyResourceHelper is
 * told whether the name finished or failed. pauseAllDownloads stops the worker after its current
 * file, and startUpAllDownloads resumes with whatever is still queued.
 */
package com.raldenor.txsdk.net;

import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.res.ResPath;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Response;

/** 后台逐个下载 cdn 上有变化的资源, 校验后存入磁盘缓存 */
public class MyDownloadManager {
    private static MyDownloadManager s_instance;
    /**
     * Names wait here until the worker polls them; a name pushed twice is downloaded twice.
     */
    private final LinkedBlockingQueue<String> waiting = new LinkedBlockingQueue<>();
    /**
     * volatile so the worker thread sees a pause set from another thread.
     */
    private volatile boolean running = false;
    private Thread worker;

    public static synchronized MyDownloadManager getInstance() {
        if (s_instance == null) {
            s_instance = new MyDownloadManager();
        }
        return s_instance;
    }

    public void pushRes2WaitingQueue(String resName) {
        waiting.offer(resName);
    }

    /**
     * synchronized so two concurrent calls cannot both start a worker; if one is still alive it
     * simply continues, since running is true again.
     */
    public synchronized void startUpAllDownloads() {
        running = true;
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            public void run() {
                String resName;
                // The loop ends when paused or when the queue is empty; names pushed after that
                // wait for the next startUpAllDownloads.
                while (running && (resName = waiting.poll()) != null) {
                    download(resName);
                }
            }
        }, "res-download");
        worker.start();
    }

    public void pauseAllDownloads() {
        running = false;
    }

    private void download(String resName) {
        // try-with-resources closes the response on every path, including the early return.
        try (Response response = MyHttpUtil.getInstance().getSyncResponse(MyResourceHelper.getResUrl(resName))) {
            // A status outside 200-299 leaves bytes null and falls through to the failure notice.
            byte[] bytes = response.isSuccessful() ? response.body().bytes() : null;
            if (bytes != null && MyResourceHelper.isFileValid(resName, bytes)) {
                FileUtils.writeFile(ResPath.getCoreResourcePath(), MyMD5Util.getStrMD5(resName), bytes);
                MyResourceHelper.notifyDowloadFileFinished(resName);
                return;
            }
        } catch (Exception e) {
            MyLogger.e("下载资源失败 " + resName + ": " + e);
        }
        // Reached on HTTP error, invalid content or any exception, so a name that was not saved is
        // reported as failed.
        MyResourceHelper.notifyDowloadFileFailed(resName);
    }
}
