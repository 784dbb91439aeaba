/*
 * Opens a SQLite database at schema version 12 with a version table and a file table keyed by a
 * unique path; an upgrade drops both tables and rebuilds them empty.
 */
package com.raldenor.txsdk.res;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldenor.txsdk.utils.MyLogger;

/**
 *继承SqliteOpenHelper，需要实现两个方法，onCreate，创建数据库
 * 和onUpgrade数据库版本更新
 * 封装两个方法，getReadableDatabase（）获取可读数据库，
 * getWritableDatabase（）获取可读可写数据库
 */
public class MySqliteHelper extends SQLiteOpenHelper {

    public static final String CREATE_VERSIONINFO = "CREATE TABLE IF NOT EXISTS VersionInfo ("
            + "_id INTEGER PRIMARY KEY, "
            + "curversion" + " int DEFAULT '0')";
    public static final String CREATE_FILEINFO = "CREATE TABLE IF NOT EXISTS FileInfos ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "filepath" + " VARCHAR(1024) UNIQUE, "
            + "curversion" + " int DEFAULT '0')";

    /**
     * Holds the most recently constructed helper; each new construction replaces it.
     */
    private static MySqliteHelper s_instance;
    public MySqliteHelper(Context context, String name) {
        // A stored version below 12 makes the framework call onUpgrade when the database is first
        // opened.
        super(context,name,null,12);
        s_instance = this;
    }

    //当第一次被创建的时候，才会被执行，主要做初始化表的一些操作、
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_VERSIONINFO);
        sqLiteDatabase.execSQL(CREATE_FILEINFO);
        MyLogger.i("Create database successed"+sqLiteDatabase.getPath());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS VersionInfo");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FileInfos");
        // Recreating the tables keeps both present after the drops, but all stored rows are lost.
        onCreate(sqLiteDatabase);
    }



}
