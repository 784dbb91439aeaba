/*
 * Stand-in for the QY channel SDK's init parameters (com.pgame.sdkall), which no registry serves.
 */
package com.pgame.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
    private Context mCtx;

    public void setmCtx(Context ctx) {
        this.mCtx = ctx;
    }

    public Context getmCtx() {
        return mCtx;
    }
}
