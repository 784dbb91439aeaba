/*
 * Tracks up to two expansion (OBB) files, a main and a patch, and checks whether each one is on
 * storage or packaged in assets. initXAPKS must run first to fill the shared obbs array. Until
 * then the array is empty, so expansionFilesDelivered returns true and the name and path getters
 * return empty strings. Names follow main|patch.<version>.<package>.obb and are turned into full
 * paths through the downloader Helpers. expansionFilesDelivered stores its results in static
 * RaldenorConfig flags.
 */
package com.raldenor.txsdk.obb;

import android.content.Context;

import com.google.android.vending.expansion.downloader.Helpers;
import com.raldenor.txsdk.InitConfig;
import com.raldenor.txsdk.RaldenorConfig;
import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;

public class ObbUtils {

	private static ObbFile[] obbs = new ObbFile[0];

	/**
	 * An expected size of 0 accepts any non-empty file; otherwise the length on disk must match
	 * exactly. A file that fails is deleted only when deleteFileOnFailure is set.
	 */
	public static boolean doesFileExist(String filename, long fileSize, boolean deleteFileOnFailure) {
		String fileName = generateSaveFileName(filename);
		File fileForNewFile = new File(fileName);
		if (fileForNewFile.exists()) {
			// 大小为0
			if (fileSize == 0 && fileForNewFile.length() > 0) {
				return true;
			}

			// 大小不为0
			if (fileSize > 0 && fileForNewFile.length() == fileSize) {
				return true;
			}

			// 大小不符时按需删除文件，并返回错误
			if (deleteFileOnFailure) {
				fileForNewFile.delete();
			}

		}
		return false;
	}

	/**
	 * Stops at the first file found neither on storage nor in assets and returns false, so a
	 * missing main leaves the patch flag at its reset value of false.
	 */
	public static boolean expansionFilesDelivered() {
		RaldenorConfig.isObbValid = false;
		RaldenorConfig.isMainObbNeedDownload = false;
		RaldenorConfig.isPatchObbNeedDownload = false;
		for (ObbFile xf : obbs) {
			String fileName = getObbFileName(xf.mIsMain, xf.mFileVersion);
			Boolean fileExist = ObbUtils.doesFileExist(fileName, xf.mFileSize, false);
			Boolean assetFileExist = AssetFileUtils.isAssetsFileExist(RaldenorSDK.ins().base.context, fileName);
			if (xf.mIsMain) {
				RaldenorConfig.isMainObbNeedDownload = !fileExist && !assetFileExist;
			} else {
				RaldenorConfig.isPatchObbNeedDownload = !fileExist && !assetFileExist;
			}

			if (!fileExist && !assetFileExist) {
				MyLogger.i("check google obb:" + fileName + " doesFileNotExist");
				return false;
			}

			MyLogger.i("check google obb:" + fileName + " exist");
			RaldenorConfig.isObbValid = true;
			if (xf.mIsMain) {
				RaldenorConfig.isMainObbValied = true;
			} else {
				RaldenorConfig.isPatchObbValied = true;
			}
		}
		return true;
	}

	public static String generateSaveFileName(String fileName) {
		return Helpers.generateSaveFileName(RaldenorSDK.ins().base.context, fileName);
	}

	/**
	 * Index 0 holds the main entry when initXAPKS was given a positive main version.
	 */
	public static String getMainObbFileName(Context context) {
		if (obbs.length <= 0) {
			return "";
		}
		return getObbFileName(obbs[0].mIsMain, obbs[0].mFileVersion);
	}

	public static String getMainObbSaveFilePath(Context context) {
		if (obbs.length <= 0) {
			return "";
		}
		return ObbUtils.generateSaveFileName(getObbFileName(obbs[0].mIsMain, obbs[0].mFileVersion));
	}

	/**
	 * With version 3 and an empty OBB_PACK_NAME setting, this returns main.3.<app package>.obb.
	 */
	public static String getObbFileName(boolean isMain, int fileVersion) {
		StringBuilder fileName = new StringBuilder();
		fileName.append(isMain ? "main" : "patch").append(".").append(fileVersion).append(".");
		String packName = InitConfig.getSetting("OBB_PACK_NAME");
		if (packName.isEmpty()) {
			packName = RaldenorSDK.ins().base.context.getPackageName();
		}
		fileName.append(packName).append(".obb");
		return fileName.toString();
	}

	public static String getPatchObbFileName(Context context) {
		// A patch entry exists only when the array holds two entries.
		if (obbs.length <= 1) {
			return "";
		}
		return getObbFileName(obbs[1].mIsMain, obbs[1].mFileVersion);
	}

	public static String getPatchObbSaveFilePath(Context context) {
		if (obbs.length <= 1) {
			return "";
		}
		return ObbUtils.generateSaveFileName(getObbFileName(obbs[1].mIsMain, obbs[1].mFileVersion));
	}

	public static String getSaveFilePath() {
		String dPath = Helpers.getSaveFilePath(RaldenorSDK.ins().base.context);
		MyLogger.i("文件保存位置：" + dPath);
		return dPath;
	}

	/**
	 * The patch counts only when both its version and its size are positive. The array is replaced
	 * only when at least one file is wanted; otherwise the earlier contents stay.
	 */
	public static void initXAPKS(int mainVersion, long mainSize, int patchVersion, long patchSize) {
		Boolean patch = patchVersion > 0 && patchSize > 0;
		Boolean main = mainVersion > 0;
		int count = 0;
		if (patch) {
			count = 2;
		} else if (main) {
			count = 1;
		}
		if (count > 0) {
			obbs = new ObbFile[count];
		}
		if (main) {
			obbs[0] = new ObbFile(true, mainVersion, mainSize);
		}
		if (patch) {
			obbs[1] = new ObbFile(false, patchVersion, patchSize);
		}
	}

	private static class ObbFile {

		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

		ObbFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}
}
