/*
 * Single-method callback carrying one result of type T; RaldenorSDK.delayCall passes null.
 */
package com.raldenor.txsdk.utils;

/** 通用回调 */
public interface RaldeNorCallBackListener<T> {
    void onCallback(T t);
}
