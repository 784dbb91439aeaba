/*
 * Stand-in for the Google APK expansion downloader library's DownloaderService (not served by any registry).
 * The Play licensing check behind it cannot be had: the service downloads nothing itself and stops; the app's
 * OBB files come from its own URLs through okdownload (MyObbFileMgr).
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.IntentService;
import android.content.Intent;

public abstract class DownloaderService extends IntentService {

    public DownloaderService() {
        super("DownloaderService");
    }

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
