/*
 * Downloads the main or the patch OBB file into a ".tmp" file and moves it to its final path when
 * done, reporting progress and the outcome to the SDK's OBB controller. myDownObbFile uses
 * MyHttpUtil on a new thread, and myDownObbFile2 uses an OkDownload task whose listener is kept so
 * a retry can enqueue the same task again. Both post message codes to one shared MessageHandler,
 * which reports progress, detects stalls, does the final rename and counts retries. The handler
 * reads static fields for the task and file names, and only myDownObbFile2 sets those fields.
 */
package com.raldenor.txsdk.obb;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.OBBController;
import com.raldenor.txsdk.net.MyHttpUtil;
import com.raldenor.txsdk.net.NetDownloadListner;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MyObbFileMgr {

	/**
	 * The download is written under the file name plus this suffix, so a partial file never sits
	 * at the final OBB path.
	 */
	private static final String TEMP_EXT = ".tmp";
	/**
	 * Message codes for msgHandler; each is handled by one case in MessageHandler.handleMessage.
	 */
	private static final int OBB_DOWN_FAILED = -1;
	private static final int OBB_DOWN_COMPLETE = 1;
	private static final int OBB_DOWN_UPDATE = 2;
	private static final int OBB_DOWN_TEST = 3;

	public static MessageHandler msgHandler = new MessageHandler();

	/**
	 * Used by the OBB_DOWN_COMPLETE case to rename the temp file; set by myDownObbFile2.
	 */
	private static String obbFinalFileName = "";
	private static String obbTempFileName = "";

	/**
	 * These three values identify the OkDownload task so StatusUtil.getCurrentInfo can find its
	 * breakpoint info for progress.
	 */
	private static String dUrl = "";
	private static String dPath = "";
	private static String dFileName = "";

	/**
	 * Kept between calls so a retry re-enqueues the same task and listener; set to null again on
	 * completion.
	 */
	private static volatile DownloadTask myTask = null;
	/**
	 * Once true, pending stall checks do nothing; it is reset when a download or a retry starts.
	 */
	private static volatile boolean isDFinished = false;
	private static DownloadListener listener1 = null;
	private static OBBController controller = RaldenorSDK.ins().obb;

	/**
	 * Picks the main or the patch OBB, downloads it on a new thread through MyHttpUtil to the temp
	 * path, and on finish replaces the final file with the temp file.
	 */
	public static void myDownObbFile() {
		MyLogger.i("myDownObbFile");
		final Activity context = RaldenorSDK.ins().getActivity();
		String urlTemp;
		String nameTemp;
		String saveFileTemp;
		if (RaldenorConfig.isMainObbNeedDownload) {
			urlTemp = RaldenorConfig.mainObbUrl;
			nameTemp = ObbUtils.getMainObbFileName(context);
			saveFileTemp = ObbUtils.getMainObbSaveFilePath(context);
		} else {
			urlTemp = RaldenorConfig.patchObbUrl;
			nameTemp = ObbUtils.getPatchObbFileName(context);
			saveFileTemp = ObbUtils.getPatchObbSaveFilePath(context);
		}
		final String obbUrl = urlTemp;
		// For a file name n, the temp path is ObbUtils.getSaveFilePath() followed by the separator
		// and "n.tmp".
		String obbTempFileName = ObbUtils.getSaveFilePath() + File.separator + nameTemp + TEMP_EXT;
		final String obbFinalFileName = saveFileTemp;
		MyLogger.i("url:" + obbUrl);
		MyLogger.i("fileName:" + nameTemp);
		MyLogger.i("tempFilename:" + obbTempFileName);
		MyLogger.i("finalFilename:" + obbFinalFileName);
		new Thread(new Runnable() {

			@Override
			public void run() {

				context.getObbDir();
				str_res_download_tips_0 = context.getString(R.string.apk_res_download_tips_0);
				MyHttpUtil.getInstance().downFileAsync(obbUrl, new NetDownloadListner() {

					@Override
					public void onPause() {

					}

					@Override
					public void onProgress(long currentByte, long totalByte) {
						String tips = str_res_download_tips_0 + currentByte + "/" + totalByte;
						msgHandler.sendMessage(msgHandler.obtainMessage(OBB_DOWN_UPDATE, tips));
						// The division is done in double, so 50 of 200 bytes gives (int)(0.25 *
						// 100) = 25.
						controller.onDownloadUpdate((int) (currentByte * 1.0 / totalByte * 100), tips);
					}

					@Override
					public void onFinished(String filePath, byte[] data) {
						File tmpFile = new File(obbTempFileName);
						File finalFile = new File(obbFinalFileName);
						// Any existing final file is deleted first so the temp file can take its
						// place.
						if (finalFile.exists()) {
							finalFile.delete();
						}
						tmpFile.renameTo(finalFile);
						msgHandler.sendEmptyMessage(OBB_DOWN_COMPLETE);
					}

					@Override
					public void onFail(String msg) {
						MyLogger.i("下载资源文件失败" + msg);
						msgHandler.sendEmptyMessage(OBB_DOWN_FAILED);
					}

					@Override
					public void onCancel() {

					}
				}, obbTempFileName);
			}
		}).start();

	}

	/**
	 * Time of the latest fetchProgress callback; the OBB_DOWN_TEST check compares against it.
	 */
	public static volatile long lastTestTm = 0;

	/**
	 * Starts or retries the OkDownload task; the outcome reaches the controller only through
	 * msgHandler.
	 */
	public static void myDownObbFile2() {

		MyLogger.i("myDownObbFile2");

		// A retry after a failure reuses the existing task, which resumes from the breakpoint data
		// OkDownload keeps.
		if (myTask != null && listener1 != null) {
			isDFinished = false; // 重试的下载也要检测无响应
			myTask.enqueue(listener1);
			return;
		}

		isDFinished = false;
		final Activity context = RaldenorSDK.ins().getActivity();
		String urlTemp;
		String nameTemp;
		String saveFileTemp;
		if (RaldenorConfig.isMainObbNeedDownload) {
			urlTemp = RaldenorConfig.mainObbUrl;
			nameTemp = ObbUtils.getMainObbFileName(context);
			saveFileTemp = ObbUtils.getMainObbSaveFilePath(context);
		} else {
			urlTemp = RaldenorConfig.patchObbUrl;
			nameTemp = ObbUtils.getPatchObbFileName(context);
			saveFileTemp = ObbUtils.getPatchObbSaveFilePath(context);
		}

		obbTempFileName = ObbUtils.getSaveFilePath() + File.separator + nameTemp + TEMP_EXT;
		obbFinalFileName = saveFileTemp;
		MyLogger.i("url:" + urlTemp);
		String localPath = ObbUtils.getSaveFilePath();
		MyLogger.i("localPath:" + localPath);

		listener1 = new DownloadListener() {

			@Override
			public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
				MyLogger.i("connectTrialStart----");

			}

			@Override
			public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
				MyLogger.i("fetchStart----" + contentLength);
			}

			@Override
			public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
				MyLogger.i("fetchEnd----");
			}

			@Override
			public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
				MyLogger.i("downloadFromBeginning----");
			}

			@Override
			public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
				MyLogger.i("connectStart----");
			}

			@Override
			public void taskStart(DownloadTask task) {
				MyLogger.i("taskStart----");
			}

			@Override
			public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
				MyLogger.i("taskEnd");

				// Every end cause other than COMPLETED, including a cancel, is treated as a
				// failure.
				if (cause == EndCause.COMPLETED) {
					msgHandler.sendEmptyMessage(OBB_DOWN_COMPLETE);
				} else {
					MyLogger.e("download fail :" + cause + ":" + realCause);
					msgHandler.sendEmptyMessage(OBB_DOWN_FAILED);
					controller.onDownloadUpdate(0, "error:" + realCause);
				}
			}

			@Override
			public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
				MyLogger.i("downloadFromBreakpoint----");
			}

			@Override
			public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
				MyLogger.i("connectTrialEnd----");
			}

			@Override
			public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
				MyLogger.i("connectEnd----");
			}

			@Override
			public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
				// Each progress callback schedules a check 6 s later that cancels the task only if
				// no newer progress arrived. For example, with progress at 0 s and 4 s, the check
				// at 6 s sees a 2 s gap and does nothing, while the check at 10 s sees a 6 s gap
				// and cancels.
				msgHandler.sendEmptyMessage(OBB_DOWN_UPDATE);
				lastTestTm = System.currentTimeMillis();
				msgHandler.sendEmptyMessageDelayed(OBB_DOWN_TEST, 6 * 1000);
			}

		};

		dUrl = urlTemp;
		dPath = localPath;
		dFileName = nameTemp + TEMP_EXT;

		str_res_download_tips_0 = context.getString(R.string.apk_res_download_tips_0);
		// Progress callbacks come at most every 100 ms, over 3 connections; with
		// setPassIfAlreadyCompleted(false), a file that was already completed is downloaded again.
		myTask = new DownloadTask.Builder(dUrl, new File(dPath))
															   .setFilename(dFileName)
															   .setMinIntervalMillisCallbackProcess(100)
															   .setPassIfAlreadyCompleted(false) // 已完成文件不跳过
															   .setConnectionCount(3)
															   .setPriority(10).build();
		myTask.enqueue(listener1);
	}

	/**
	 * Never reset, so failures count across calls; the check is made before the increment, so
	 * onDownloadFail is called with counts 1 through 61 before the handler gives up.
	 */
	private static volatile int retryDCnt = 0;
	private static String str_res_download_tips_0 = "";

	/**
	 * Runs every status step in handleMessage, so the controller calls are made from this
	 * handler's thread.
	 */
	private static class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case OBB_DOWN_UPDATE:// 更新进度
					// Progress is read from OkDownload's breakpoint info instead of the message;
					// it is null until the task has info, and then no update is sent.
					BreakpointInfo info = StatusUtil.getCurrentInfo(dUrl, dPath, dFileName);
					if (info != null) {
						String showInfo = str_res_download_tips_0 + info.getTotalOffset() + "/" + info.getTotalLength();
						int progress = (int) (info.getTotalOffset() * 1.0 / info.getTotalLength() * 100);
						controller.onDownloadUpdate(progress, showInfo);
					}
					break;

				case OBB_DOWN_TEST:// 检测下载是否长时间无响应
					if (isDFinished) {
						return;
					}
					long now = System.currentTimeMillis();
					if (now - lastTestTm >= 6 * 1000) {
						MyLogger.i("监听无响应");
						// A stalled task is cancelled, and the controller is told the download is
						// paused.
						myTask.cancel();
						controller.onDownloadPause();
					}

					break;
				case OBB_DOWN_COMPLETE:// obb下载完成
					MyLogger.i("obb下载完成");
					// Clearing the task and the listener makes the next myDownObbFile2 build a new
					// task.
					isDFinished = true;
					myTask = null;
					listener1 = null;
					File tmpFile = new File(obbTempFileName);
					File finalFile = new File(obbFinalFileName);
					if (finalFile.exists()) {
						finalFile.delete();
					}
					tmpFile.renameTo(finalFile);
					controller.onDownloadUpdate(100, "download complete .");
					controller.onDownloadStop();
					break;
				case OBB_DOWN_FAILED:// obb 下载异常

					MyLogger.i("obb下载失败" + retryDCnt);
					// Marks the download as ended so earlier stall checks still queued do nothing.
					isDFinished = true;
					if (retryDCnt <= 60) {
						retryDCnt++;
						MyLogger.i("obb下载重试");
						controller.onDownloadUpdate(0, "Connect failed, reconnect after 1 second.");
						controller.onDownloadFail(retryDCnt);
					} else {
						// After the retry limit, the controller is told the download is complete.
						controller.onDownloadComplete();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}

}
