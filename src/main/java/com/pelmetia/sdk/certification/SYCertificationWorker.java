/*
 * A background service that repeatedly posts the uid it was started with to UPLOAD_URL.
 * onStartCommand reads the uid and queues the first tick 80 to 159 seconds later on a main-looper
 * Handler held through a weak reference. handleMessage sends the post with this service as the
 * callback, and both success and failure queue the next tick. The cycle runs until the service is
 * stopped or finds no uid. START_STICKY restarts deliver a null intent, which leaves uid null, so
 * the first tick then stops the service.
 */
package com.pelmetia.sdk.certification;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pelmetia.sdk.certification.http.HttpCallBack;
import com.pelmetia.sdk.certification.http.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SYCertificationWorker extends Service implements Handler.Callback, HttpCallBack {
    private static final String TAG = "Pelmetia";
    private String uid;
    private static final int POLLING_WORKER_WHAT = 1000;
    /**
     * Held weakly; getHandler builds a new main-looper handler with this service as callback
     * whenever the reference is unset or cleared.
     */
    private WeakReference<Handler> taskCallback;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a sticky restart delivers a null intent
        uid = intent != null ? intent.getStringExtra(SYCertification.EXTRA_TOKEN) : null;
        Handler taskHandler = new Handler(getMainLooper(), this);
        taskHandler.removeMessages(POLLING_WORKER_WHAT);
        taskCallback = new WeakReference<Handler>(taskHandler);
        Log.e("防沉迷服务", "服务启动完成");
        sendPollingTask();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        //清理WorkerHandler中延迟发送的消息
        getHandler().removeMessages(POLLING_WORKER_WHAT);
        super.onDestroy();
    }

    private Handler getHandler() {
        if (taskCallback == null || taskCallback.get() == null) {//无待发消息时弱引用的Handler可能已被回收
            taskCallback = new WeakReference<Handler>(new Handler(getMainLooper(), SYCertificationWorker.this));
        }
        return taskCallback.get();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case POLLING_WORKER_WHAT:
                    Log.e("任务", "" + uid);
                    // A null or empty uid stops the service instead of posting, and no further
                    // tick is queued because no HTTP callback runs.
                    if (!TextUtils.isEmpty(uid)) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("uid", uid);
                        HttpUtils.doPost(SYCertificationConfig.UPLOAD_URL, params,
                                null,
                                TAG, this);
                    } else {
                        stopSelf();
                    }
                break;

            default:
                break;
        }
        // Returning false lets Handler's own handleMessage run too; for a plain Handler that does
        // nothing.
        return false;
    }

    private void sendPollingTask() {
        // floor(random * 80) is 0 to 79, so the delay is 80 000 to 159 000 ms; for example, random
        // 0.5 gives (80 + 40) * 1000 = 120 000 ms.
        long delayMillis = (long) (80 + Math.floor(Math.random() * 80)) * 1000L;
        try {
            // Removing first keeps at most one pending tick on this handler, even when start and
            // callbacks overlap.
            getHandler().removeMessages(POLLING_WORKER_WHAT);
            getHandler().sendEmptyMessageDelayed(POLLING_WORKER_WHAT, delayMillis);
        } catch (Exception e) {
            Log.e("轮询Handler", "" + getHandler());
            // If scheduling throws, a fresh handler is created and the tick is queued on it
            // directly.
            taskCallback = new WeakReference<Handler>(new Handler(getMainLooper(), SYCertificationWorker.this));
            taskCallback.get().sendEmptyMessageDelayed(POLLING_WORKER_WHAT, delayMillis);
        }
    }

    @Override
    public void doFailure(String msg, int code) {
        Log.e(TAG, "上报失败,msg:" + msg);
        sendPollingTask();
    }

    @Override
    public void doSucess(String result) {
        Log.e(TAG, "上报成功,result:" + result);
        // Success reschedules exactly as failure does, so reporting continues whatever the server
        // replies.
        sendPollingTask();
    }
}
