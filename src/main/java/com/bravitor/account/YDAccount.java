/*
 * Routes a game's lifecycle, login, role, payment and exit calls to one of two backends: the
 * channel SDK (BraviTorSDK), the in-house account and pay path (LoginSDKActivity and YdPay), or
 * both. init stores the activity, app id, key and callback in static fields and creates a
 * main-looper Handler. It then posts message 1, which runs getSdkSwitchParam. On success, the
 * server's sdkFlag is stored in isSwitch and message 0 initializes the chosen backend. Every later
 * call branches on isSwitch against the SdkConfig constants, and results reach the game only
 * through the static YDCallBack. So init must run first, and calls made before the flag arrives
 * see isSwitch as 0.
 */
package com.bravitor.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.u8.control.ControlModel;
import com.u8.control.PackageUtils;
import com.u8.control.RequestCallback;
import com.u8.sdk.SdkConfig;
import com.bravitor.account.activity.LoginSDKActivity;
import com.bravitor.account.activity.YdPay;
import com.bravitor.account.listener.OnCallbackListen;
import com.bravitor.account.listener.OnClickListen;
import com.bravitor.account.listener.OnYdPayListener;
import com.bravitor.account.listener.YDAccountCallback;
import com.bravitor.account.listener.YDAccountModel;
import com.bravitor.account.listener.YDAccountSwitchCallback;
import com.bravitor.account.net.SignUtils;
import com.bravitor.account.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YDAccount {
	private static YDAccount instance;
	/**
	 * Creates the single instance on the first call and returns it afterwards.
	 */
	public static YDAccount getInstance() {
		if(instance == null) {
			instance = new YDAccount();
		}
		return instance;
	}
	private YDAccount() {
	}

	/**
	 * These are static so that Handler messages, listener callbacks and ExitGameTask can reach
	 * them; all are filled by init.
	 */
	public static String ydAppId, ydOpenKey;
	public static Activity ydActivity;
	public static YDCallBack mYDCallBack;

	/**
	 * Holds the uid from the last successful in-house login; submitExtraData passes it to
	 * createRole, and it stays null until a login succeeds.
	 */
	public String curYdUserId;
	/**
	 * Backend selector copied from the server's sdkFlag; it stays 0 until the switch request
	 * succeeds.
	 */
	private int isSwitch = 0;

	/**
	 * Forwarded only in the two modes that include the channel SDK; the in-house mode has no start
	 * hook.
	 */
	public void onStart() {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onStart();
		}
	}
	public void onStop() {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onStop();
		}
	}

	public void onDestroy() {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onDestroy();
		}
	}



	public void onNewIntent(Intent intent) {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onNewIntent(intent);
		}
	}
	public void onRestart() {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onRestart();
		}
	}
	public void exit() {
		// ydActivity is set only by init, so calling exit before init does nothing.
		if (ydActivity != null) {
			exitChannelSdk();
		}
	}

	/**
	 * Reads the yd_channelId manifest meta-data through the Application stored by
	 * YDApplication.onCreate. TextUtils.isEmpty also catches a null from a missing key, and either
	 * case falls back to SdkConfig.CHANNEL.
	 */
	public String getChannelInfo() {
		String sdkChannelId = getStringMetaData(YDApplication.ydApplication,
				"yd_channelId");
		if (TextUtils.isEmpty(sdkChannelId)) {
			Log.e("hz", "sdkChannelId isEmpty");
			sdkChannelId = SdkConfig.CHANNEL;
		}
		Log.e("hz", "sdkChannelId:" + sdkChannelId);
		return  sdkChannelId;
	}

	/**
	 * Returns "" if anything throws, for example when the package has no meta-data bundle; returns
	 * null when the bundle exists but lacks the key.
	 */
	public static String getStringMetaData(Context context, String key) {
		String value = "";
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = applicationInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	public void submitExtraData(String userInfo) {
		Log.e("hz", "submit userInfo success :" + userInfo);
		// Channel modes report the same string twice, as a role-creation event and as user info.
		// The in-house mode saves it under role_info and registers the role for the current uid.
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {

			BraviTorSDK.getInstance().onEventCreateRole(userInfo);
			BraviTorSDK.getInstance().submitUserInfor(userInfo);
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			PreferenceUtils.setPrefString("role_info", userInfo);// 保存角色信息
			YdPay.getInstance().createRole(curYdUserId, userInfo);
		}
	}

	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.e("hz", "grantResults = " + grantResults);
		Log.e("hz", "requestCode = " + requestCode);
		Log.e("hz", "permissions = " + permissions);
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onRequestPermissionsResult(requestCode,
					permissions, grantResults);
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			// 204 is the request code initMySDK uses. Init success is reported whatever the user
			// granted, and isGetPre keeps initChannel from running twice.
			if (requestCode == 204) {
				if (!isGetPre) {
					isGetPre = true;
					YdPay.getInstance().initChannel(ydActivity, ydAppId, ydOpenKey);
				}
				if (mYDCallBack != null) {
					mYDCallBack.onInitResult("init success");
				}
			}
			// Any result listing READ_PHONE_STATE, granted or not, also triggers initChannel once.
			// This can be a 204 result already handled above, in which case isGetPre stops the
			// repeat.
			for (int i = 0; i < permissions.length; i++) {
				Log.e("hz", permissions[i]);
				if (permissions[i].equals("android.permission.READ_PHONE_STATE")) {
					{
						if (!isGetPre) {
							isGetPre = true;
							Log.e("hz", "permissions :" + isGetPre);
							YdPay.getInstance().initChannel(ydActivity, ydAppId, ydOpenKey);
						}
					}
				}
			}
		}

	}

	/**
	 * Builds the switch request from appID, a fixed "{}" json and the device ext string. The
	 * signature is computed over the raw values, and only then are they URL-encoded into the map.
	 */
	public void getSdkSwitchParam() {
		String appId = ydAppId;
		String privateKey = ydOpenKey;

		String ext = PackageUtils.buildExt(ydActivity);
		HashMap<String, String> map = new HashMap();
		String json = "{}";
		try {
			map.put("appID", appId);
			map.put("json", URLEncoder.encode(json, "UTF-8"));
			map.put("ext", URLEncoder.encode(ext, "UTF-8"));
			String key = SignUtils.getSign(appId, json, ext, privateKey);
			map.put("sign", URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ControlModel.getInstance().getRequest(SdkConfig.ACTIONG_SDK_SWITCH,
				PackageUtils.mapToString(map), new RequestCallback() {

					@Override
					public void onSuccess(String content) {
						Log.e("hz", "SWITCH:" + content);
						try {
							JSONObject contentObj = new JSONObject(content);
							// getInt throws if sdkFlag is absent or not numeric; that lands in the
							// catch and reports "init fail:" followed by the raw response.
							isSwitch = contentObj.getInt("sdkFlag");
							// Hands off to the main-looper Handler, so backend initialization runs
							// on the UI thread whatever thread delivered the response.
							mhandle.sendEmptyMessage(0);
						} catch (JSONException e) {
							e.printStackTrace();
							mYDCallBack.onInitResult("init fail:" + content);
						}

					}

					@Override
					public void onFail(String error) {
						mYDCallBack.onInitResult("init fail:" + error);
					}
				});
	}

	// 记录当前的包名
	public PackageManager packageManager;
	public String packageName;
	// 初始化sdk
	public void init(final Activity activity,String appId,String openKey, YDCallBack ydCallBack) {
		mYDCallBack = ydCallBack;
		ydActivity = activity;
		ydAppId = appId;
		ydOpenKey = openKey;
		packageManager = ydActivity.getPackageManager();
		packageName = ydActivity.getPackageName();

		
		mhandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
        				// SDK_CHANNEL only initializes the channel SDK. SDK_BRAVITOR runs
        				// initMySDK and routes in-house account switches to onSwitchAccount.
        				// SDK_CHANNEL_BRAVITOR does both. Any other flag initializes nothing, so
        				// onInitResult is never called.
        				if (isSwitch == SdkConfig.SDK_CHANNEL) {
        					// 1.初始化渠道sdk
        					BraviTorSDK.getInstance().initSDK(ydActivity, mYDCallBack);
        				} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
        					initMySDK();
        					LoginSDKActivity.registerSwitchUserCallback(new YDAccountSwitchCallback() {
        						
        						@Override
        						public void callback(YDAccountModel curAccountInfo) {
        							mYDCallBack.onSwitchAccount();
        						}
        					});
        				} else if (isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
        					// 1.初始化渠道sdk
        					BraviTorSDK.getInstance().initSDK(ydActivity, mYDCallBack);
        					initMySDK();
        					LoginSDKActivity.registerSwitchUserCallback(new YDAccountSwitchCallback() {
        						
        						@Override
        						public void callback(YDAccountModel curAccountInfo) {
									mYDCallBack.onSwitchAccount();
        						}
        					});
        				}
                        break;
                    case 1:
                        getSdkSwitchParam();
                        break;
                }
            }
        };
        mhandle.sendEmptyMessage(1);

	}

	Handler mhandle;
	/**
	 * Static guard shared with onRequestPermissionsResult so that the permission-result path calls
	 * initChannel at most once; initMySDK's direct calls do not set it.
	 */
	public static boolean isGetPre = false;

	/**
	 * If READ_PHONE_STATE is denied and the device is not yet marked active, it asks for phone and
	 * storage permissions under code 204 and leaves initChannel and the init result to
	 * onRequestPermissionsResult. Otherwise it initializes and reports success at once. If only
	 * storage is denied, it asks for storage under code 205, which matches neither check in
	 * onRequestPermissionsResult.
	 */
	public void initMySDK() {
		int per = packageManager.checkPermission("android.permission.READ_PHONE_STATE",
				packageName);
		if (PackageManager.PERMISSION_DENIED == per) {
			// Preferences must be initialized with a context before is_device_active can be read.
			PreferenceUtils.initPreferenceUtils(ydActivity);
			if (!PreferenceUtils.getPrefBoolean("is_device_active", false)) {

				ActivityCompat.requestPermissions(
						ydActivity,
						new String[] { "android.permission.READ_PHONE_STATE",
								"android.permission.WRITE_EXTERNAL_STORAGE" }, 204);
				Log.e("hz", "npp:");

			} else {
				YdPay.getInstance().initChannel(ydActivity, ydAppId, ydOpenKey);
				mYDCallBack.onInitResult("init success");
				Log.e("hz", "nopp:init");

			}

		} else {
			YdPay.getInstance().initChannel(ydActivity, ydAppId, ydOpenKey);
			mYDCallBack.onInitResult("init success");
			Log.e("hz", "hpp:");
			int per_WRITE_EXTERNAL_STORAGE = packageManager.checkPermission(
					"android.permission.WRITE_EXTERNAL_STORAGE", packageName);
			if (PackageManager.PERMISSION_DENIED == per_WRITE_EXTERNAL_STORAGE) {
				Log.e("hz", "hpp:WRITE_EXTERNAL_STORAGE");
				ActivityCompat.requestPermissions(ydActivity,
						new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 205);
			}

		}
	}
	public void initDataEye(Activity activity, String dataEyeId) {
		Log.e("hz", "dataEyeId = " + dataEyeId);
	}
	public void initReYun(Activity activity, String reYunId) {
		Log.e("hz", "reYunAppKey: " + reYunId);
	}

	public void initTouTiaoData(Activity activity, int touTiaoId) {
		Log.e("hz", "touTiaoId = " + touTiaoId);
	}

	/**
	 * In channel modes, login is handed to the channel SDK, whose result reaches the game through
	 * the callback given to initSDK. In the in-house mode, every outcome is sent to onLoginResult
	 * as a JSON string. Success carries uid, key (the account name), birthday, authState, token
	 * and a fixed openId "yd". Cancel sends code 100, and errors send the SDK's code and message,
	 * so the game tells them apart by the code field.
	 */
	public void login(Activity activity) {
		Log.e("hz", "login:");
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			// 渠道sdk 登录
			BraviTorSDK.getInstance().login();
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {

			LoginSDKActivity.login(activity, ydAppId, ydOpenKey, new YDAccountCallback() {

				@Override
				public void onSuccess(int type, YDAccountModel account) {

					JSONObject obj = new JSONObject();
					try {
						obj.put("uid", account.uid);
						obj.put("key", account.accountName);
						obj.put("birthday", account.birthday);
						obj.put("authState", account.authState);
						obj.put("openId", "yd");
						obj.put("token", account.getToken());
						// Kept for submitExtraData; it is set inside the try, so if an earlier put
						// throws, the previous uid remains.
						curYdUserId = account.uid;
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mYDCallBack.onLoginResult(obj.toString());
				}

				@Override
				public void onCancel() {
					JSONObject obj = new JSONObject();
					try {
						obj.put("code", 100);
						obj.put("msg", "cancel login");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mYDCallBack.onLoginResult(obj.toString());
				}

				@Override
				public void onError(int type, int errorCode, String errorMsg) {
					JSONObject obj = new JSONObject();
					try {
						obj.put("code", errorCode);
						obj.put("msg", errorMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mYDCallBack.onLoginResult(obj.toString());
				}

				@Override
				public void onResult(String msg) {
					mYDCallBack.onAuthenticationInfo(msg);
				}
			});
		}
	}

	public void goRealName(Activity activity) {

		// Only the in-house mode opens real-name authentication, and only its onResult message is
		// passed on; success, cancel and error are ignored.
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			LoginSDKActivity.realNameAuthentication(ydActivity, new YDAccountCallback() {

				@Override
				public void onSuccess(int type, YDAccountModel account) {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onError(int type, int errorCode, String errorMsg) {

				}

				@Override
				public void onResult(String msg) {
					mYDCallBack.onAuthenticationInfo(msg);
				}
			});
		}
	}
	/**
	 * Needed so the backend that launched an activity for a result gets that result back.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			LoginSDKActivity.gameActivityResult(requestCode, resultCode, data);
		}
	}
	public void onPause(Activity activity) {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onPause();
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			LoginSDKActivity.pause(activity);
		}
	}
	public void onResume(Activity activity) {
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().onResume();
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			LoginSDKActivity.resume(activity);
		}
	}
	 /**
	  * onSwitchAccount is called after either backend logs out, and also when isSwitch matches
	  * neither.
	  */
	 public void logout(Activity activity)
	{
		if(isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR)
		{
			BraviTorSDK.getInstance().loginout();
		}
		else if(isSwitch == SdkConfig.SDK_BRAVITOR)
		{
			LoginSDKActivity.logout(activity);
		}
		mYDCallBack.onSwitchAccount();
	}
	/**
	 * Returns false in channel modes or before the flag arrives; only the in-house path can bind.
	 */
	public boolean bindGameUserId(String gameUserId)
	{
		boolean isBindOk = false;
		if(isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR)
		{
		}
		else if(isSwitch == SdkConfig.SDK_BRAVITOR)
		{
			isBindOk = LoginSDKActivity.bindGameUserId(gameUserId);
		}
		return isBindOk;
	}
	// 支付

	public void pay(Context ctx, String orderId, final String orderName,
			String userId, String productNo, int price,
			String userpara, String payTitle) {
		// The mixed mode pays through YdPay, not the channel SDK, even though it logs in through
		// the channel. Only the message reaches the game; the result code is dropped.
		if (isSwitch == SdkConfig.SDK_CHANNEL) {
			// SDK支付
			BraviTorSDK.getInstance().pay(orderId, orderName, userId, productNo, price, userpara);
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			// This overload passes a null callbackUrl; the other overload lets the caller supply
			// one.
			YdPay.getInstance().pay(ctx, orderId, orderName, userId, productNo, price, userpara, payTitle, null, new OnYdPayListener() {

				@Override
				public void onPayResult(int code, String msg) {
					mYDCallBack.onPayResult(msg);
				}
			});
		}
	}
	public void pay(Context ctx, String orderId, final String orderName,
			String userId, String productNo, int price,
			String userpara, String payTitle, String callbackUrl) {
		if (isSwitch == SdkConfig.SDK_CHANNEL) {
			// SDK支付
			BraviTorSDK.getInstance().pay(orderId, orderName, userId, productNo, price, userpara);
		} else if (isSwitch == SdkConfig.SDK_BRAVITOR || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			YdPay.getInstance().pay(ctx, orderId, orderName, userId, productNo, price, userpara, payTitle, callbackUrl, new OnYdPayListener() {

				@Override
				public void onPayResult(int code, String msg) {
					mYDCallBack.onPayResult(msg);
				}
			});
		}
	}
	/**
	 * Channel modes use the channel SDK's own exit flow; the in-house mode asks for confirmation
	 * first.
	 */
	public void exitChannelSdk() { // 跳转 渠道退出
		if (isSwitch == SdkConfig.SDK_CHANNEL || isSwitch == SdkConfig.SDK_CHANNEL_BRAVITOR) {
			BraviTorSDK.getInstance().exit();
		}else if (isSwitch == SdkConfig.SDK_BRAVITOR) {
			exitDialog();

		}
	}

	/**
	 * Confirming finishes the activity and then kills the process, so nothing else runs in this
	 * process afterwards; the other button only closes the dialog.
	 */
	public void exitDialog() {
		// 创建退出对话框
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ydActivity);
		alertDialog.setTitle("是否退出游戏"); // 标题
		alertDialog.setMessage("大佬再玩一会吧 ~~~");
		alertDialog.setPositiveButton("确定退出",// 为按钮添加事件
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ydActivity.finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		alertDialog.setNegativeButton("再玩一会",// 添加取消按钮
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.create().show(); // 显示退出对话框
	}

	/**
	 * Logs the choice and reports true to the listener at once, without checking anything.
	 */
	public void choiceService(String serviceName, String serviceId, OnCallbackListen callbackListen) {
		Log.e("hz", "serviceName: " + serviceName + "   "+ "serviceId: " + serviceId);
		callbackListen.onCallback(true);
	}
	/**
	 * Only the second button calls the listener, which the game uses to open its own recharge
	 * screen.
	 */
	public void openStore(Activity activity, OnClickListen clickListen) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("道具商城"); // 标题
		alertDialog.setMessage("道具商城已打开");
		alertDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setNegativeButton("内跳转游戏充值界面", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clickListen.onClickCallback();
			}
		});
		alertDialog.create().show(); // 显示对话框

	}

	/**
	 * Unlike the other two dialogs, this one has only a close button and takes no listener.
	 */
	public void openResourcesStore(Activity activity) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("无限资源阁"); // 标题
		alertDialog.setMessage("无限资源阁已打开");
		alertDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.create().show(); // 显示对话框
	}
	public void openDiscount(Activity activity, OnClickListen clickListen) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setTitle("超级折扣"); // 标题
		alertDialog.setMessage("超级折扣已打开");
		alertDialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.setNegativeButton("跳转游戏充值界面", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				clickListen.onClickCallback();
			}
		});
		alertDialog.create().show(); // 显示对话框
	}

	/**
	 * After a 500 ms pause, finishes the shared activity and kills the process. Any exception ends
	 * the task with no further action.
	 */
	static class ExitGameTask implements Runnable
	{
		final ExitClickListener listener;

		ExitGameTask(final ExitClickListener listener)
		{
			this.listener = listener;
		}
		@Override
		 public void run()
		{
			try
			{
				Thread.sleep(500);
				YDAccount.ydActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				listener.myDialog.dismiss();
			}
			catch (Exception e)
			{
				e.getLocalizedMessage();
			}
		}
	}
}
