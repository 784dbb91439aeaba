/*
 * Receives download progress and its outcome: success, cancellation or failure.
 */
package com.bravitor.account.listener;

import android.net.Uri;

public interface DownloadListener {
	void onSuccess(Uri uri);

	void onProgress(int progress);

	void onCanceled(Uri uri);

	void onFailed();
}
