/*
 * Binds the callbacks to the main Looper and routes HttpResponseHandler's onFailure into the
 * abstract onFail, passing the error code along.
 */
package com.u8.control;

import android.os.Looper;

import com.bravitor.account.net.HttpResponseHandler;

/**
 * CModelHttpGet 的回调，在主线程回调。
 */
public abstract class ResponseHandler extends HttpResponseHandler {

    public ResponseHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void onFail(int errorcode);

    @Override
    public void onFailure(int errorCode) {
        onFail(errorCode);
    }
}
