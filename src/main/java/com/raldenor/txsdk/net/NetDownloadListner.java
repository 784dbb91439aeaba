/*
 * Receives a download's progress, completion, failure, pause and cancel events;
 * MyHttpUtil.downFileAsync calls only onProgress, onFinished and onFail.
 */
package com.raldenor.txsdk.net;

/** 下载回调 */
public interface NetDownloadListner {
    void onPause();

    void onProgress(long currentByte, long totalByte);

    void onFinished(String filePath, byte[] data);

    void onFail(String msg);

    void onCancel();
}
