/*
 * Runs the expansion-file (OBB) step of start-up. checkMyObb() reads the expected main and patch
 * OBB versions, sizes and URLs from RaldenorConfig and registers them with ObbUtils. It finishes
 * at once if the files are already delivered or the main size is not positive; otherwise it asks
 * the user before downloading. The public onDownload* methods show progress on the shared
 * BaseController and end the step through onDownloadComplete() and onOver(). isShowingAlertDialog
 * lets only one prompt open at a time, and refuseTime limits how many declines are allowed.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.obb.MyObbFileMgr;
import com.raldenor.txsdk.obb.ObbUtils;
import com.raldenor.txsdk.utils.CustomDialog;
import com.raldenor.txsdk.utils.DialogHelper;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldeNorCallBackListener;

public class OBBController implements IStepHandler {

	private int _state;
	/**
	 * Starts at 3 and counts down on each decline: 3→2 and 2→1 retry, and 1→0 exits the app.
	 */
	private int refuseTime;
	private WifiManager mWifiManager;
	private ConnectivityManager mConnectivityManager;
	
	public OBBController() {
		this._state = 0;
		this.refuseTime = 3;
	}
	
	@Override
	public void setState(int state) {
		this._state = state;
	}

	@Override
	public int getState() {
		return this._state;
	}
	
	public boolean checkIsNeedUnzipObb() {
		return true;
	}
	
	public void onDownloadComplete() {
		RaldenorSDK.ins().base.hideProgress();
		onOver();
	}

	/**
	 * A stopped download is treated as finished, so start-up continues.
	 */
	public void onDownloadStop() {
		MyLogger.i("download obb stoped!");
		onDownloadComplete();
	}

	/**
	 * Only logs; the step stays in state 1 until another callback arrives.
	 */
	public void onDownloadPause() {
		MyLogger.i("download obb pause!");
	}

	public void onDownloadFail(int errorCode) {
		MyLogger.i("download obb failed, will retry after 2 seconds");
		// Retries by calling tryDownloadObb again straight away.
		tryDownloadObb();
	}
	
	public void onDownloadUpdate(int progress, String tips) {
		MyLogger.i("download obb update ,curr progress :" + progress + "%," + "desc :" + tips);
		BaseController controller = RaldenorSDK.ins().base;
		// Progress is turned into a string because setMyUpdateProgress parses it back into an
		// integer.
		controller.setMyUpdateProgress("" + progress);
		controller.setTxUpdateText(tips);
	}

	public void tryDownloadObb() {
		MyLogger.i("tryDownloadObb");
		// The main and patch flags call the same downloader; when neither is set, the code falls
		// back to checkMyObb, which re-checks delivery.
		if (RaldenorConfig.isMainObbNeedDownload) {
			MyLogger.i("tryDownloadObb----main");
			MyObbFileMgr.myDownObbFile2();
		} else if (RaldenorConfig.isPatchObbNeedDownload) {
			MyLogger.i("tryDownloadObb----patch");
			MyObbFileMgr.myDownObbFile2();
		} else {
			checkMyObb();
		}
	}
	
    /**
     * Shared by both prompts. It is set when either prompt opens and cleared by each button, so a
     * second prompt is ignored while one is up.
     */
    private volatile boolean isShowingAlertDialog = false;

    /**
     * Confirm re-runs checkMyObb. Cancel skips the download and completes the step through
     * onDownloadComplete.
     */
    private void showChangeWifiTips() {
    	if (isShowingAlertDialog) {
			return;
		}
    	isShowingAlertDialog = true;
		Activity context = RaldenorSDK.ins().getActivity();
		DialogHelper.Confirm(
				context,
				context.getString(R.string.change_wifi_tips_title),
				context.getString(R.string.change_wifi_tips_msg),
				context.getString(R.string.change_wifi_tips_confirm),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isShowingAlertDialog = false;
						dialog.dismiss();
						checkMyObb();
					}
				},
				context.getString(R.string.change_wifi_tips_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isShowingAlertDialog = false;
						MyLogger.i("添加XWalkView组件2");
						dialog.dismiss();
						onDownloadComplete();
					}
				}
		);
    }

	/**
	 * Set once the user confirms a download, so later checkMyObb calls download without asking
	 * again.
	 */
	private boolean isIgnoreWifiDownloadTips = false;

	public void checkMyObb() {
		MyLogger.i("开始检查obb");

		String path = ObbUtils.getSaveFilePath();

		int mainObbVer = RaldenorConfig.mainObbVer;
		Long mainObbSize = RaldenorConfig.mainObbSize;
		String mainObbUrl = RaldenorConfig.mainObbUrl;
		
		int patchObbVer = RaldenorConfig.patchObbVer;
		Long patchObbSize = RaldenorConfig.patchObbSize;
		String patchObbUrl = RaldenorConfig.patchObbUrl;

		MyLogger.i(String.format("mainObbVer:%s, mainObbSize:%s","" + mainObbVer, mainObbSize));
		MyLogger.i(String.format("patchObbVer:%s, patchObbSize:%s","" + patchObbVer, patchObbSize));

		MyLogger.i(String.format("mainObbUrl:%s", mainObbUrl));
		MyLogger.i(String.format("patchObbUrl:%s", patchObbUrl));

    	ObbUtils.initXAPKS(mainObbVer, mainObbSize,patchObbVer,patchObbSize);
    	Activity context = RaldenorSDK.ins().getActivity();
    	boolean isDelivered = ObbUtils.expansionFilesDelivered();
    	// A main size of 0 or less means no main OBB is expected, so the step completes just as it
    	// does when the files are already present.
    	if (isDelivered || mainObbSize <= 0) {
    		MyLogger.i("不需要重新下载obb....,继续登录");
    		onDownloadComplete();
    		return;
    	}
    	
    	if (isIgnoreWifiDownloadTips) {
    		tryDownloadObb();
		} else {
			showTipsDownloadObb();
		}
	}

    /**
     * Lazily fetches both system services from the current activity. It returns true only when the
     * active network is connected and is Wi-Fi, Bluetooth or Ethernet, or a mobile network whose
     * subtype is not in the list below.
     */
    public boolean isWifiEnabelAndAvailable() {
    	Activity context = RaldenorSDK.ins().getActivity();
        if(mConnectivityManager == null) {
        	mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        }
        if(mWifiManager == null) {
        	mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if(mConnectivityManager == null)
            return false;
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
    	int type = -1;
    	int subType = -1;
    	boolean connected = false;
    	boolean nullWiFi = true;
    	
    	if (networkInfo != null) {
    		connected = networkInfo.isConnected();
    		type = networkInfo.getType();
    		subType = networkInfo.getSubtype();
    	} else {
    		// With no active network, connected is still false, so the method returns false.
    		return connected && !nullWiFi;
    	}
    	
    	switch (type) {
		case ConnectivityManager.TYPE_WIFI:
		case ConnectivityManager.TYPE_BLUETOOTH:
		case ConnectivityManager.TYPE_ETHERNET:
			nullWiFi = false;
			break;
		case ConnectivityManager.TYPE_MOBILE:
			// known cellular subtypes count as no wifi
			switch (subType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				break;
			// A mobile subtype not listed, such as 5G NR, lands here and is treated like Wi-Fi.
			default:
				nullWiFi = false;
				break;
			}
			break;
		// Any other network type leaves nullWiFi true, so the result is false.
		default:
			break;
		}
        return connected && !nullWiFi;
    }

	/**
	 * 完成OBB检查
	 */
	public void onOver() {
		setState(2);
		MyLogger.i("-----------------完成OBB检查----------------");
		MyLogger.i("                               ");
		RaldenorSDK.ins().sendEmptyMessage2SDK(1);
    }
    
    /**
     * Marks the step as in progress before checking, so getState() reports 1 while prompts or
     * downloads are pending.
     */
    public void doing() {
		setState(1);
		checkMyObb();
	}

	public void showTipsDownloadObb() {
		if (isShowingAlertDialog) {
			return;
		}
		isShowingAlertDialog = true;
    	MyLogger.i("showTipsDownloadObb");
    	
    	Activity activity = RaldenorSDK.ins().getActivity();
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        // Converts bytes to whole megabytes with long integer division; for example, 157286400
        // becomes "150".
        String sizeStr = "" + RaldenorConfig.mainObbSize / 1024 / 1024;
        builder.setMessage(String.format(activity.getString(R.string.apk_res_download_tips_2), sizeStr));
        builder.setTitle(activity.getString(R.string.change_wifi_tips_title));
        builder.setPositiveButton(activity.getString(R.string.change_wifi_tips_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowingAlertDialog = false;
                        isIgnoreWifiDownloadTips = true;
                        dialog.dismiss();
                        tryDownloadObb();
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.change_wifi_tips_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isShowingAlertDialog = false;
                MyLogger.i("添加XWalkView组件233");
                dialog.dismiss();
                refuseTime--;
                // The exit comes on the third decline, because refuseTime starts at 3.
                if (refuseTime <= 0) {
                    RaldenorSDK.ins().reqExit();
                } else {
                	// In debug mode a decline skips the download and continues. Otherwise
                	// checkMyObb runs again through delayCall, which shows the prompt again unless
                	// the files have arrived.
                	if (RaldenorSDK.ins().isDebug) {
                		onDownloadComplete();
					} else {
						RaldenorSDK.ins().delayCall(new RaldeNorCallBackListener() {
                            @Override
                            public void onCallback(Object result) {
                                checkMyObb();
                            }
                        }, 1);
					}
                }
            }
        });
        CustomDialog dialog = builder.create();
        // Touching outside does not close the dialog, so its buttons are what clear
        // isShowingAlertDialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
