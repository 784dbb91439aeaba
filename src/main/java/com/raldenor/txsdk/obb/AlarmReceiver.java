/*
 * Restarts the expansion-file download when this receiver gets a broadcast, such as an alarm. It
 * passes the intent to the downloader library, naming ObbDownloadService as the service to start
 * if needed.
 */
package com.raldenor.txsdk.obb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.raldenor.txsdk.utils.MyLogger;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			MyLogger.i("AlarmReceiver startDownloadServiceIfRequired");
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ObbDownloadService.class);
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package name is only printed here, so nothing is rethrown.
			e.printStackTrace();
		}

	}

}
