/*
 * Loads the version number of each bundled asset from the packaged "version.vs" record file, and
 * the file names under the assetRes asset folder. It then answers whether a named asset is bundled
 * and whether its bundled version is at least the version recorded in MyResourceHelper.curResMap.
 * initAssetsVersion must run before the two checks, because they read the static map and list it
 * fills.
 */
package com.raldenor.txsdk.res;

import android.content.res.AssetManager;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.MyLogger;
import com.raldenor.txsdk.utils.MyMD5Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AssetResourceHelper {
	public static Map<String, Integer> assetResMap = new HashMap<String, Integer>();
	
	public static List<String> assetNames = new ArrayList<String>();
	
	public static final String root = "assetRes";
	
	
	public static void initAssetsVersion()
	{
		MyLogger.i("初始化asset的versionvs文件");
		//解析版本文件
		parseVersionVSFromString(AssetFileUtils.readFile(RaldenorSDK.ins().getActivity(), "version.vs"), assetResMap);
		
		try {
			AssetManager am = RaldenorSDK.ins().getActivity().getAssets();
			String[] names = am.list(root);
			
			// If listing throws, assetNames keeps its earlier value, an empty list at first, so
			// isAssetExists then returns false for every name.
			assetNames = Arrays.asList(names);
		} catch (IOException e) {
		}
	}
	
	//检查资源存在
	public static boolean isAssetExists(String assetName)
	{
		return assetNames.contains(assetName);	
	}
	
	//检查资源存在时的版本是否比较新
	public static boolean isAssetVersionValid(String assetName)
	{
		// A missing entry counts as version 0 on either side: curResMap 3 against bundled 2 gives
		// false, and no curResMap entry lets any bundled asset pass.
		int cdnVersion = 0;
		MyResourceHelper.ResStruct resStruct = MyResourceHelper.curResMap.get(assetName);
		if (resStruct != null && resStruct.cdnVersion > 0) 
			cdnVersion = resStruct.cdnVersion;
		
		int localVersion = assetResMap.containsKey(assetName) ? assetResMap.get(assetName) : 0;
		
		return localVersion >= cdnVersion;
	}
	
	private static void parseVersionVSFromString(byte[] bytes, Map<String, Integer> versionVS)
	{
		int len = bytes.length;
		if (len <= 0) return;
		
		int cur = 0;
		List<String> versionText = new LinkedList<String>();
		
		// Each record is a one-byte name length, the name, a one-byte length, the decimal version
		// text, then a fixed 32-byte field. cur steps past all three so the next record starts
		// right after.
		while (cur < len)
		{
			byte fileNameLen = bytes[cur++];
			String fileNameText = new String(bytes, cur, fileNameLen);
			cur += fileNameLen;
			
			byte versionNum = bytes[cur++];
			String versionNumText = new String(bytes, cur, versionNum);
			cur += versionNum;
			
			String md5 = new String(bytes, cur, 32);
			cur += 32;
			
			String fileNameMD5 = MyMD5Util.getStrMD5(fileNameText);
			
			versionVS.put(fileNameText, Integer.parseInt(versionNumText));
		}
		
		MyLogger.i("格式化version.vs完成");
	}

	
}
