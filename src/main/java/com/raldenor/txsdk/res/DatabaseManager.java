/*
 * Gives the SDK one shared SQLite helper and connection for resource version bookkeeping: a single
 * VersionInfo row holds the overall resource version, and FileInfos holds a version per file path.
 * getInstance builds the singleton on first use with a debug or release database file. The data
 * methods borrow the connection through getReadableDatabase or getWritableDatabase and pair each
 * borrow with closeDatabase, so a counter opens the connection on the first borrow and closes it
 * when the last one returns.
 */
package com.raldenor.txsdk.res;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldenor.txsdk.RaldenorSDK;
import com.raldenor.txsdk.utils.MyLogger;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
	
	/**
	 * Counts outstanding borrows of mDatabase: the connection opens when this goes from 0 to 1 and
	 * closes when it drops back to 0.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
    
    private static DatabaseManager instance;
    private static MySqliteHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    /**
     * The file name is chosen from the debug flag only on the first call, so later changes to that
     * flag do not switch databases.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            Context context = RaldenorSDK.ins().base.context;
        	boolean isDebug = RaldenorSDK.ins().isDebug;
        	
        	
        	MySqliteHelper helper = isDebug ? new MySqliteHelper(context, "tx_debug.db") : new MySqliteHelper(context, "tx.db");
        			
        	
            initializeInstance(helper);
        }
        return instance;
    }

    /**
     * A helper passed after the instance exists is ignored.
     */
    public static synchronized void initializeInstance(MySqliteHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
        }
    }
    
 // 检测数据库记录的资源版本是否低于本地资源版本，低于或无记录时需要拷贝
 	public boolean checkResVersion(int localVersion) 
 	{
 		boolean needCopy = false;
 		Cursor cursor = null;
 		SQLiteDatabase versionDatabase = getReadableDatabase();
 		try
 		{
 			cursor = versionDatabase.query("VersionInfo", new String[] { "curversion" }, "_id=?", new String[] { "1" },
 					null, null, null);

 			if(cursor != null && cursor.moveToNext()) 
 			{
 				int curversion = cursor.getInt(cursor.getColumnIndex("curversion"));
 				MyLogger.i("检查本地资源版本. 数据库资源版本：" + curversion + " 本地资源版本：" + localVersion);
 				// For example, stored 5 and local 7 gives true, while stored 7 and local 5 gives
 				// false. If the query throws, needCopy stays false.
 				if (curversion <= 0 || curversion < localVersion)
 					needCopy = true;
 			} else
 			{// 查询数据表没有结果
 				needCopy = true;
 			}
 			
 		} catch (Exception ex)
 		{
 			MyLogger.i("检查本地资源版本异常，本地资源版本:" + localVersion );
 			ex.printStackTrace();
 		}finally {
 			if (cursor!=null) {
 				cursor.close();
 			}
 			instance.closeDatabase();
 		}
 		return needCopy;
 	}
 	
 	// 设置res的版本号
 	public void saveResVersion(int version)
 	{
 		SQLiteDatabase versionDatabase = getWritableDatabase();
 		ContentValues cv = new ContentValues();
 		// The fixed _id 1 with replace keeps VersionInfo at one row, the row checkResVersion reads
 		// back.
 		cv.put("_id", 1);
 		cv.put("curversion", version);
 		versionDatabase.replace("VersionInfo", null, cv);
 		MyLogger.i("写版本号回数据库: " + version);
 		closeDatabase();
 	}

 	
 	// 从数据库加载各资源文件的当前版本
 	public void initCurResMap(Map<String, MyResourceHelper.ResStruct> curResMap)
 	{
 		Cursor cur = null;
 		SQLiteDatabase versionDatabase = getReadableDatabase();
 		try
 		{
 			// 从数据库读取资源文件的信息
 			cur = versionDatabase.query("FileInfos", new String[] { "filepath", "curversion" }, null, null, null, null,
 					null);
 			int count = 0;
 			// Exceptions are swallowed, so the map keeps whatever rows were added before a
 			// failure.
 			while (cur != null && cur.moveToNext())
 			{
 				String filePath = cur.getString(cur.getColumnIndex("filepath"));
 				int curversion = cur.getInt(cur.getColumnIndex("curversion"));
 				// Only path and version come from the table; the other fields get 0 and an empty
 				// string, and a same-path entry is overwritten.
 				MyResourceHelper.ResStruct resStruct = new MyResourceHelper.ResStruct(filePath, curversion, 0, "");
 				count++;
 				curResMap.put(filePath, resStruct);
 				MyLogger.i("initCurResMap. " + curResMap.size() + " " + count);
 			}
 		} catch (Exception ex)
 		{
 		} finally
 		{
 			if (cur != null)
 			{
 				cur.close();
 			}		
 			closeDatabase();
 		}
 	}
 	
 	// 插入或新增一条记录
 	public void updateOrInsert(String tableName, String filePath, ContentValues cv)
 	{
 		SQLiteDatabase versionDatabase = getWritableDatabase();
 		// 先查询数据表中是否存在该文件的信息
 		Cursor curResFile = null;
 		try
 		{
 			curResFile = versionDatabase.query(tableName, new String[] { "filepath" }, "filepath=?",
 					new String[] { filePath }, null, null, null);

 			// An existing row for the path is updated in place. Otherwise cv is inserted as given,
 			// so it must carry filepath for later lookups to match.
 			if (curResFile != null && curResFile.moveToNext())
 			{
 				// Update
 				versionDatabase.update(tableName, cv, "filepath=?", new String[] { filePath });
 			} else
 			{
 				// Insert
 				versionDatabase.replace(tableName, null, cv);
 			}
 		} catch (Exception ex)
 		{
 		} finally
 		{
 			if (curResFile != null)
 				curResFile.close();
 			closeDatabase();
 		}
 	}
    
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Later borrows get whatever connection the first borrow opened, readable or writable.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getReadableDatabase();
        }
        return mDatabase;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
        }
    }
}
