package com.obdera.huabeisai.phone.course.download;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.util.DateUtil;
import com.obdera.lib.ui.ToastUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Created in onCreate, so it handles messages on the main thread. Message what: 5 is progress, 4
 * is finished, -1 is failure; each ends in a "downloadUpdate" broadcast.
 */
final class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService paramDownloadService) {
        this.service = paramDownloadService;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 5: {
                Map localMap2 = (Map) paramMessage.obj;
                String cwareID1 = (String) localMap2.get("cwareID");
                String videoId1 = (String) localMap2.get("videoId");
                int index1 = ((Integer) localMap2.get("index")).intValue();
                int downloadSize1 = ((Integer) localMap2.get("downloadSize")).intValue();
                int totalSize = ((Integer) localMap2.get("size")).intValue();
                // Progress is written to the database only on every fifth message, then the
                // counter resets; the broadcast goes out on every message. The counter is shared
                // by all tasks.
                this.service.updateCounter = (1 + this.service.updateCounter);
                if (this.service.updateCounter > 4) {

                    SQLiteDatabase localSQLiteDatabase3 = this.service.database;
                    StringBuilder localStringBuilder2 = new StringBuilder(
                            "update download set downloadsize =").append(downloadSize1);
                    String str2 = " where cwareID =";
                    StringBuilder localStringBuilder4 = localStringBuilder2.append(str2).append(cwareID1);
                    // The logged text is only for the log file; the statement actually run binds
                    // the values as parameters.
                    DatabaseManager.appendToLogFile(localStringBuilder4.append(" and _id = ").append(videoId1)
                            .toString());
                    localSQLiteDatabase3.execSQL(
                            "update download set downloadsize =? where cwareID =? and _id = ?",
                            new Object[]{Integer.valueOf(downloadSize1), cwareID1, videoId1});
                    this.service.updateCounter = 0;
                }
                Intent localIntent = new Intent();
                localIntent.setAction("downloadUpdate");
                localIntent.putExtra("cmd", 5);
                localIntent.putExtra("cwareID", cwareID1);
                localIntent.putExtra("index", index1);
                localIntent.putExtra("downloadSize", downloadSize1);
                localIntent.putExtra("size", totalSize);
                this.service.sendBroadcast(localIntent);
                break;
            }
            case 4: {
                Intent localIntent = new Intent();
                Map localMap1 = (Map) paramMessage.obj;
                String cwareID = (String) localMap1.get("cwareID");
                int index = ((Integer) localMap1.get("index")).intValue();
                String videoId = (String) localMap1.get("videoId");
                SQLiteDatabase localSQLiteDatabase2 = this.service.database;
                StringBuilder localStringBuilder1 = new StringBuilder(
                        "update download set downloadsize = size,isdownload = 1 where cwareID ='")
                        .append(cwareID);
                String str1 = "' and _id = ";
                String str2 = localStringBuilder1.append(str1).append(videoId).toString();
                DatabaseManager.appendToLogFile(str2);
                // On completion downloadsize is set to size and isdownload to 1 for this cware and
                // video row.
                localSQLiteDatabase2.execSQL(
                        "update download set downloadsize = size,isdownload = 1 where cwareID =? and _id = ?",
                        new Object[]{cwareID, videoId});
                localIntent.setAction("downloadUpdate");
                localIntent.putExtra("cmd", 4);
                localIntent.putExtra("cwareID", cwareID);
                localIntent.putExtra("index", index);
                service.sendBroadcast(localIntent);
                try {
                    // The preference counter is raised before the DownloadInfo insert, so a failed
                    // insert still counts.
                    AppPreferences.getInstance();
                    AppPreferences.setDownloadSql(AppPreferences.getDownloadSql() + 1);

                    // Reads the current course, not the message's cware; if it is null by now, the
                    // exception is caught below and no DownloadInfo row is written.
                    int type = service.app.getCurrentCourse().getType();
                    SQLiteDatabase localSQLiteDatabase1 = this.service.database;
                    String str3 = "insert into DownloadInfo (UID,SubjectID,VideoID,CreateTime,Time,Type) values(?,?,?,?,?,?)";
                    Object[] arrayOfObject = new Object[6];
                    arrayOfObject[0] = service.app.getUserId();
                    arrayOfObject[1] = cwareID;
                    arrayOfObject[2] = videoId;
                    arrayOfObject[3] = DateUtil.format(new Date());
                    arrayOfObject[4] = DateUtil.format(new Date());
                    // Type holds the download type as a string.
                    arrayOfObject[5] = (type + "");
                    localSQLiteDatabase1.execSQL(str3, arrayOfObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case -1: {
                Map localMap3 = (Map) paramMessage.obj;
                String cwareID2 = (String) localMap3.get("cwareID");
                String videoId2 = (String) localMap3.get("videoId");
                int index2 = ((Integer) localMap3.get("index")).intValue();
                // Unlike PauseReceiver, this matches by cware id and video id and pauses every
                // matching task, not just the first.
                if (this.service.downloadTasks != null) {
                    Iterator localIterator = this.service.downloadTasks.iterator();
                    while (localIterator.hasNext()) {
                        DownloadTask task = (DownloadTask) localIterator.next();
                        if (!task.getCwareId().equals(cwareID2))
                            continue;
                        if (!task.videoId.equals(videoId2))
                            continue;
                        task.pause();
                    }
                }
                Intent localIntent = new Intent();
                localIntent.setAction("downloadUpdate");
                localIntent.putExtra("cmd", -1);
                localIntent.putExtra("cwareID", cwareID2);
                localIntent.putExtra("index", index2);
                this.service.sendBroadcast(localIntent);
                ToastUtils.show(this.service.context, this.service
                        .getString(2131230783));
            }
        }
    }
}
