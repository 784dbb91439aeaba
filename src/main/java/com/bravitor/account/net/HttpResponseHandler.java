/*
 * Turns Messages delivered on a Looper into three callbacks that subclasses implement: what 1
 * calls onStart, 2 calls onSuccess with the Bundle's "response" string, and 3 calls onFailure with
 * its "errorCode" int.
 */
package com.bravitor.account.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class HttpResponseHandler extends Handler {
    static final int CODE_START =1;
    static final int CODE_SUCCESS =2;
    static final int CODE_FAILURE =3;

    public HttpResponseHandler(Looper loop){
        super(loop);
    }


    public abstract void onStart();
    public abstract void onSuccess(String response);
    public abstract void onFailure(int errorCode);



    @Override
    public void dispatchMessage(Message msg) {
        // The base dispatch runs first, so a posted Runnable or a handleMessage override executes
        // before the switch. Unlisted what values are ignored, and a missing "errorCode" key gives
        // 0.
        super.dispatchMessage(msg);
        Bundle error = msg.getData();
        switch (msg.what){
            case CODE_START:
                onStart();
                break;
            case CODE_SUCCESS:
                onSuccess(error.getString("response"));
                break;
            case CODE_FAILURE:
                onFailure(error.getInt("errorCode"));
                break;
        }

    }
}
