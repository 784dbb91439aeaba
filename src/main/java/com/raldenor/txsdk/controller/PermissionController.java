/*
 * Runs the permission step of the SDK start-up queue. doing() marks the step running, reads the
 * preshow flag and the comma-separated runtime permission list from InitConfig, then either shows
 * the permission notice fragment once per package or goes straight to applyAllPermissionAndDo().
 * Results come back through onRequestPermissionsResult3, which retries or shows refusal dialogs
 * while storage permissions are missing. Every success path funnels through onGetAllPermission()
 * into onConfirm(), which marks the step done (state 2) and sends message 1 to the SDK.
 */
package com.raldenor.txsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.R;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.frags.FragmentClassName;
import com.raldenor.txsdk.frags.FragmentManager;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.RaldenorHelper;
import com.raldenor.txsdk.utils.TxSharedPreference;
import com.raldenor.txsdk.werb.permissionschecker.PermissionChecker;

public class PermissionController implements IStepHandler {
	/**
	 * Step state as read by StepController: 0 not started, 1 running, 2 done.
	 */
	private int _state = 0;
	private PermissionChecker checker;
	static final String[] PERMISSIONS = {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	/**
	 * Decremented on each missing-permission result before it is compared, so the first such
	 * result sees 1 and the second sees 0.
	 */
	private int _repeat = 2;
	/**
	 * Static, so a list parsed by one instance stays visible to later instances until it is parsed
	 * again.
	 */
	public static String[] runtime_permissions = null;
	public boolean hadGetAllPermission = false;

	@Override
	public int getState() {
		return _state;
	}

	@Override
	public void setState(int state) {
		_state = state;
	}

	private void checkNotice() {
		// The key includes the package name, so each package shows the preshow notice at most
		// once.
		String key_name = "permission_notice_"
				+ RaldenorSDK.ins().getPackageName();
		String first = TxSharedPreference.get(key_name);
		Boolean is_noticed = first != null && first.equals("1");
		String is_check_permission_preshow = InitConfig
				.getSetting("CHECK_PERMISSION_PRESHOW");
		Boolean check_permission_preshow = is_check_permission_preshow != null
				&& "1".equals(is_check_permission_preshow);

		String key_name2 = "CHECK_PERMISSION_ALLOW";
		String is_check_permission = InitConfig.getSetting(key_name2);
		MyLogger.i("需求运行时权限：" + is_check_permission);
		// Only a setting that contains "android.permission" is split on commas; otherwise the
		// previous value, possibly null, is kept.
		if (is_check_permission != null
				&& is_check_permission.contains("android.permission")) {
			runtime_permissions = is_check_permission.split(",");
		}
		MyLogger.i("需求运行时权限：" + String.valueOf(runtime_permissions));
		// The flag is written right after switching to the notice fragment, so the notice is not
		// shown again even if its flow is left unfinished.
		if (check_permission_preshow && !is_noticed) {
			String frag_key = FragmentClassName.PERMISSION;
			FragmentManager.getIns().switchFragment(frag_key);
			TxSharedPreference.set(key_name, "1");
		} else {
			applyAllPermissionAndDo();
		}
	}

	public Boolean isShowDialog = false;

	@Override
	public void doing() {
		setState(1);
		checkNotice();
	}

	public void applyAllPermissionAndDo() {
		Activity ctx = RaldenorSDK.ins().getActivity();
		if (checker == null) {
			checker = new PermissionChecker(ctx);
		}
		MyLogger.i("请求运行时权限："
				+ (runtime_permissions != null ? runtime_permissions.length : 0));
		if (runtime_permissions != null) {
			checker.requestPermissionsRuntime(runtime_permissions);
		}
		// When this check is true, the storage permission request is skipped and the step
		// completes, although runtime permissions may still have been requested just above.
		if (RaldenorHelper.checkSDKVerionsAbove(13)) {
			MyLogger.i("不再需要获取存储权限");
			onGetAllPermission();
		} else if (checker.isLackPermissions(PERMISSIONS)) {
			// Completion is deferred here to onRequestPermissionsResult3.
			checker.requestPermissions();
		} else {
			MyLogger.i("已经获取到应用所需的所有权限");
			onGetAllPermission();
		}
	}

	public void onConfirm() {
		isShowDialog = true;
		TxSharedPreference.set("isShowPermission", "1");
		// Guards against sending the step-finished message twice when onConfirm is reached from
		// several paths.
		if (_state == 2) {
			return;
		}
		setState(2);
		MyLogger.i("-----------------完成权限提示----------------");
		MyLogger.i("                               ");
		// Message 1 is sent whenever a step handler completes.
		RaldenorSDK.ins().sendEmptyMessage2SDK(1);
	}

	public void onGetAllPermission() {
		// Latches after the first call, so later permission callbacks cannot re-enter onConfirm.
		if (!hadGetAllPermission) {
			hadGetAllPermission = true;
			onConfirm();
		}
	}

	public void onRequestPermissionsResult3(int requestCode,
			String[] permissions, int[] grantResults) {
		Activity ctx = RaldenorSDK.ins().getActivity();
		if (checker == null) {
			checker = new PermissionChecker(ctx);
		}
		// 拒绝时, 判断是否有禁止后不在询问的选项(retry current request permission)
		int curr_index = RaldenorSDK.ins().step.curr;
		// Results are acted on only while step 2 is the current queue step.
		if (curr_index != 2) {
			return;
		}
		if (RaldenorHelper.checkSDKVerionsAbove(13)) {
			MyLogger.i("------安卓13的默认有共享位置的权限-----");
			onGetAllPermission();
			return;
		}
		try {
			if (checker.isLackPermissions(PERMISSIONS)) {
				MyLogger.i("应用还缺少权限3");
				_repeat--;
				if (_repeat == 2) {
					applyAllPermissionAndDo();
				} else if (_repeat == 1) {
					// First refusal: a dialog from the checker if the user chose not to be asked
					// again, otherwise refuse1Tip, which offers a retry.
					if (checker.hasNoAskAgain()) {
						checker.showDialog();
					} else {
						refuse1Tip();
					}
				} else {
					checker.showDialog();
				}
			} else {
				MyLogger.i("已经获取到应用所需的所有权限");
				checker.hideDialog();
				onGetAllPermission();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 拒绝申请权限第一次 */
	public void refuse1Tip() {
		Activity act = RaldenorSDK.ins().getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		String title = act.getString(R.string.apk_refuse_title);
		String msg = act.getString(R.string.apk_refuse_msg);
		String confirm = act.getString(R.string.apk_refuse_confirm);
		act.getString(R.string.apk_refuse_cancel);
		builder.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retries the full request, which again ends in
								// onRequestPermissionsResult3.
								applyAllPermissionAndDo();
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/** 拒绝申请权限第二次 */
	public void refuse2Tip() {
		Activity act = RaldenorSDK.ins().getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		String title = act.getString(R.string.apk_refuse_title);
		String msg = act.getString(R.string.apk_refuse2_msg);
		String confirm = act.getString(R.string.apk_refuse_confirm);
		act.getString(R.string.apk_refuse_cancel);
		builder.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming this second refusal dialog exits the SDK.
								RaldenorSDK.ins().exit();
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
