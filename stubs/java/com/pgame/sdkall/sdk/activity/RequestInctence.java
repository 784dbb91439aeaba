/*
 * Stand-in for the QY channel SDK's (com.pgame.sdkall) application hook, which no registry serves.
 * initApp keeps the Application for the rest of the channel SDK.
 */
package com.pgame.sdkall.sdk.activity;

import android.app.Application;

public class RequestInctence {
    private static RequestInctence instance;
    private Application application;

    public static synchronized RequestInctence getInstance() {
        if (instance == null) {
            instance = new RequestInctence();
        }
        return instance;
    }

    public void initApp(Application application) {
        this.application = application;
    }
}
