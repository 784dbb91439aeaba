/*
 * Runs the resource check step of the start-up queue. doing() marks the step running, gets the
 * DatabaseManager and starts core resource initialization in MyResourceHelper. Progress is
 * forwarded to the base view through updateProgress, and initCoreResourceFinished hides it,
 * notifies ObbUtils and completes the step with state 2 and SDK message 1.
 */
package com.raldenor.txsdk.controller;

import android.content.ContentValues;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.obb.ObbUtils;
import com.raldenor.txsdk.res.DatabaseManager;
import com.raldenor.txsdk.res.MyResourceHelper;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Map;

public class ResourceController implements IStepHandler {
	private int _state = 0;
	/**
	 * Null until doing() runs; the three database delegates below do nothing before then.
	 */
	private DatabaseManager databaseManager; // 数据库管理类

	@Override
	public int getState() {
		return _state;
	}

	@Override
	public void setState(int state) {
		_state = state;
	}

	@Override
	public void doing() {
		setState(1);
		databaseManager = DatabaseManager.getInstance();
		checkCoreRes();
	}

	/** 资源检查步骤结束 */
	public void stepOver() {
		setState(2);
		MyLogger.i("-----------------完成资源检查----------------");
		MyLogger.i("                               ");
		RaldenorSDK.ins().sendEmptyMessage2SDK(1);
	}

	private void checkCoreRes() {
		MyResourceHelper.getInstance().initCoreResource();
	}

	/** 资源下载进度实时更新 */
	public void updateProgress(String progress) {
		RaldenorSDK.ins().base.setMyUpdateProgress(progress);
	}

	/** 核心资源初始化完成 */
	public void initCoreResourceFinished() {
		MyLogger.i("initCoreResourceFinished---");
		RaldenorSDK.ins().base.hideProgress();
		// Called before stepOver, so the expansion files are marked delivered before the queue
		// advances.
		ObbUtils.expansionFilesDelivered();
		this.stepOver();
	}

	public void saveResVersion(int resVersion) {
		if (databaseManager != null) {
			databaseManager.saveResVersion(resVersion);
		}
	}

	public void updateOrInsert(String key, String where,
			ContentValues values) {
		if (databaseManager != null) {
			databaseManager.updateOrInsert(key, where, values);
		}
	}

	public void initCurResMap(Map<String, MyResourceHelper.ResStruct> curResMap) {
		if (databaseManager != null) {
			databaseManager.initCurResMap(curResMap);
		}
	}
}
