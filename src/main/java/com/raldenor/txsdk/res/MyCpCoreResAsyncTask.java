/*
 * Copies the core resource files named in the asset filelist.txt into the resource directory on a
 * background thread, reporting progress through the SDK's ResourceController. onPreExecute creates
 * the directory, parses the version file from assets and asks the database whether a copy is
 * needed. doInBackground then copies only files missing on disk, while onProgressUpdate, on the UI
 * thread, records each copied file's version in the FileInfos table and curResMap. onPostExecute
 * saves the resource version only when a copy was needed and completed, then calls
 * initCoreResourceFinished.
 */
package com.raldenor.txsdk.res;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.controller.ResourceController;
import com.raldenor.txsdk.utils.AssetFileUtils;
import com.raldenor.txsdk.utils.FileUtils;
import com.raldenor.txsdk.utils.MyLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class MyCpCoreResAsyncTask extends AsyncTask<Void, String, Void>{
	
	private static final String UPDATE_PROGRESS = "UPDATE_PROGRESS";
	private static final String COPY_ALL_FINISHED = "COPY_ALL_FINISHED";
	private static final String UPDATE_TEXT = "UPDATE_TEXT";
	/**
	 * Read once when the class loads, so it keeps whatever res object the SDK held at that moment.
	 */
	private static ResourceController controller = RaldenorSDK.ins().res;
	/**
	 * Stays false when res/version.vs is not found, which makes doInBackground return without
	 * copying.
	 */
	private boolean needCopy;
	/**
	 * Set only by the COPY_ALL_FINISHED progress message, which is published just after copyAssets
	 * returns true.
	 */
	private boolean copyFinished = false;
	
	/**
	 * Returns false if any copy or the sleep throws, and true even when every file already
	 * existed.
	 */
	public boolean copyAssets() {
		ArrayList<String> namesList = new ArrayList<String>();
		
		Activity act = RaldenorSDK.ins().getActivity();
		
		ArrayList<String> names = AssetFileUtils.readFileToString(act, "filelist.txt", namesList);
		MyLogger.i("累计扫描资源文件：" + names.size());
		
		try {
			String distDir = ResPath.getResourcePath();
			int assetCount = names.size();
			
			controller.updateProgress("0");
			
			int curProgress = -1;
			int copyCount = 0;
			
			for (String string : names) {
				// Lines that are empty, whitespace-only or hold just a byte-order mark are
				// skipped.
				if (string.equals("\uFEFF")||string.isEmpty()) {
					continue;
				}
				if (string.trim().isEmpty()) {
					continue;
				}
				
				File file = new File(distDir + File.separator + string);
				
				// Files already on disk are not copied again, so a later run copies only the
				// missing ones.
				if (file.exists()) {
					continue;
				}
				
				//不存在时从asset拷贝
				FileUtils.copyOneFileFromAsset(act, string, distDir + File.separator + string, null);
				publishProgress(UPDATE_PROGRESS, string, " (" + ++copyCount + "/" + assetCount + ")");
				
				// assetCount includes skipped and blank lines, so with 200 names and 50 already
				// present the final percentage is 150 * 100 / 200 = 75.
				int calcprogress = copyCount * 100 / assetCount;
				//防止拷贝进度重复
				if (calcprogress!=curProgress) {
					curProgress = calcprogress;
					controller.updateProgress(curProgress + "");
				}
				Thread.sleep(5);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		if (!needCopy) {
			MyLogger.i("由于不需要拷贝，直接退出核心资源拷贝函数");
			return null;
		}
		MyLogger.i("开始核心资源拷贝操作");
		
		if (copyAssets()) {
			publishProgress(COPY_ALL_FINISHED);
		}else{
			// doInBackground runs off the UI thread, so the storage tip is posted to it.
			RaldenorSDK.ins().getActivity().runOnUiThread(new Runnable() 
			{  
			     @Override  
			     public void run() {  
			    	 RaldenorSDK.ins().showTipsLong("請確保有足夠的存儲空間!");
			     }  
			}); 
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		MyLogger.i("核心资源处理完毕.");
		MyResourceHelper.ResStruct versionVs = MyResourceHelper.localResMap.get("res/version.vs");
		
		if (versionVs != null && needCopy && copyFinished) {
			//保存版本号到数据库
			controller.saveResVersion(versionVs.localVersion);
		}
		controller.initCoreResourceFinished();
	}

	@Override
	protected void onPreExecute() {
		MyLogger.i("开始执行核心资源处理任务");
		String distDir = ResPath.getResourcePath();
		
		//创建资源目录
		FileUtils.createDoc(distDir);
		
		MyLogger.i("创建资源目录成功");
		
		//解析versionVS文件
		MyResourceHelper.parseVersionVSFromAssets();
		MyResourceHelper.ResStruct resStruct = MyResourceHelper.getLocalResStruct("res/version.vs");
		
		MyLogger.i("versionVS 是不是已经下载" + (resStruct!=null));
		
		if (resStruct != null) {
			controller.updateProgress("0");
			
			needCopy = DatabaseManager.getInstance().checkResVersion(resStruct.localVersion);
			
			MyLogger.i("是否需要进行覆盖." + needCopy);
		}
		
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		if (UPDATE_PROGRESS.equals(values[0])) {
			
			// Maps the copied file's base name to a resource key; with no key, only the text
			// message is shown.
			String resName = MyResourceHelper.getCoreAssetsResName(new File(values[1]).getName());
			
			String msg = "核心資源處理中:"+ values[1] + " ..." + values[2];
			controller.updateProgress(msg);
			
			if (resName == null) return;
			
			MyResourceHelper.ResStruct resStruct = MyResourceHelper.localResMap.get(resName);
			if (resStruct!=null) {
				ContentValues cv = new ContentValues();
				cv.put("filepath", resName);
				cv.put("curversion", resStruct.localVersion);
				
				MyResourceHelper.curResMap.put(resName, resStruct);

				controller.updateOrInsert("FileInfos", resName, cv);
			}
		}
		else if(UPDATE_TEXT.equals(values[0])){
			String msg = values[1];
			controller.updateProgress(msg);
		}
		else if(COPY_ALL_FINISHED.equals(values[0])){
			MyLogger.i("全部拷贝完成.");
			copyFinished = true;
		}
	}
	
	
	/**
	 * 递归扫描asset目录下的所有文件，记录目标路径到asset路径的映射
	 */
	public void scanAssetsCore(String assetDir, String destDir, Map<String, String> assetNames)  {
		try {
			String[] names = RaldenorSDK.ins().getActivity().getAssets().list(assetDir);
			// An empty listing is treated as a file, so an empty asset directory is also recorded
			// as a destination entry.
			if (names.length > 0) { // 如果是目录
				for (String s : names) {
					scanAssetsCore(assetDir + File.separator + s, destDir + File.separator + s, assetNames);
				}
			} else { // 如果是文件
				assetNames.put(destDir, assetDir);
				publishProgress(UPDATE_TEXT,"扫描资源文件:"+ destDir + "...");
			}

		}catch (Exception e) {
		}
	}
	
}
