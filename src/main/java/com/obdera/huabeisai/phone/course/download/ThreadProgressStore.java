/*
 * Stores per-thread download progress in the download_temp table, one row per downpath and thread
 * number holding the bytes that thread has done. DownloadTask loads these rows to resume, inserts
 * a full set before its threads start, updates them as threads report, and deletes them when done.
 */
package com.obdera.huabeisai.phone.course.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 线程下载信息类
 *
 */
public final class ThreadProgressStore {

    private SQLiteDatabase database;

    public ThreadProgressStore(SQLiteDatabase paramSQLiteDatabase) {
        this.database = paramSQLiteDatabase;
    }

    public final Map loadThreadProgress(String downpath) {
        Cursor cursor = this.database.rawQuery(
                "select threadid, downlength from download_temp where downpath=?",
                new String[]{downpath});
        Map data = new HashMap();
        while (cursor.moveToNext()) {
            // Rows come back as thread number to length. An empty map means nothing is saved, and
            // if a thread number repeats, the last row read wins.
            data.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
        }
        cursor.close();
        return data;
    }

    /**
     * This changes only an existing row and inserts nothing, so a missing row leaves that thread's
     * progress unsaved.
     */
    public final void updateProgress(String downpath, int pos, int downLength) {
        this.database.execSQL(
                "update download_temp set downlength=? where downpath=? and threadid=?",
                new Object[]{Integer.valueOf(downLength), downpath,
                        Integer.valueOf(pos)});
    }

    public final void insertThreadProgress(String downpath, Map data) {
        // All rows go in within one transaction, so either the whole set is stored or none is.
        this.database.beginTransaction();
        try {
            Iterator iterator = data.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                this.database.execSQL(
                        "insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
                        new Object[]{downpath, entry.getKey(), entry.getValue()});
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public final void deleteThreadProgress(String downpath) {
        this.database.execSQL("delete from download_temp where downpath=?",
                new Object[]{downpath});
    }

}
