/*
 * Callback for file read or copy jobs: progress as a string while running, then a result object on
 * completion.
 */
package com.raldenor.txsdk.utils;

/** 文件读取/复制进度回调 */
public interface TxFileReadHandler {
    void onProgress(String progress);

    void onComplete(Object obj);
}
