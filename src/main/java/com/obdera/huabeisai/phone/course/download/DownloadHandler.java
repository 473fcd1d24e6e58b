/*
 * Turns messages posted by DownloadTask and DownloadLoop into database writes and downloadUpdate
 * broadcasts. They run on the thread that created the handler, which for DownloadService is the
 * main thread. Message what 5 carries progress, 4 completion and -1 failure. Each carries a map
 * with cwareID, videoId and index, and 5 also adds downloadSize and size. The handler shares the
 * service's database, task list and updateCounter. Its broadcasts reuse the same cmd numbers so
 * listeners can tell the cases apart.
 */
package com.obdera.huabeisai.phone.course.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.util.DateUtil;
import com.obdera.lib.ui.ToastUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import com.obdera.huabeisai.phone.R;

final class DownloadHandler extends Handler {
    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5: {
                Map data = (Map) msg.obj;
                String cwareID = (String) data.get("cwareID");
                String videoId = (String) data.get("videoId");
                int index = ((Integer) data.get("index")).intValue();
                int downloadSize = ((Integer) data.get("downloadSize")).intValue();
                int totalSize = ((Integer) data.get("size")).intValue();
                this.service.updateCounter = (1 + this.service.updateCounter);
                // Progress is saved only on every fifth message: the counter climbs from 1 to 5,
                // the fifth pass exceeds 4, writes downloadsize and resets to 0. The broadcast
                // below still goes out for every message, so the stored size can lag the shown one
                // by up to four updates.
                if (this.service.updateCounter > 4) {

                    // The concatenated text only goes to the log file; the real update binds its
                    // values as parameters.
                    StringBuilder sql = new StringBuilder(
                            "update download set downloadsize =").append(downloadSize);
                    sql.append(" where cwareID =").append(cwareID);
                    DatabaseManager.appendToLogFile(sql.append(" and _id = ").append(videoId)
                            .toString());
                    this.service.database.execSQL(
                            "update download set downloadsize =? where cwareID =? and _id = ?",
                            new Object[]{Integer.valueOf(downloadSize), cwareID, videoId});
                    this.service.updateCounter = 0;
                }
                Intent intent = new Intent();
                intent.setAction("downloadUpdate");
                intent.putExtra("cmd", 5);
                intent.putExtra("cwareID", cwareID);
                intent.putExtra("index", index);
                intent.putExtra("downloadSize", downloadSize);
                intent.putExtra("size", totalSize);
                this.service.sendBroadcast(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent();
                Map data = (Map) msg.obj;
                String cwareID = (String) data.get("cwareID");
                int index = ((Integer) data.get("index")).intValue();
                String videoId = (String) data.get("videoId");
                StringBuilder sql = new StringBuilder(
                        "update download set downloadsize = size,isdownload = 1 where cwareID ='")
                        .append(cwareID);
                DatabaseManager.appendToLogFile(sql.append("' and _id = ").append(videoId).toString());
                // Completion marks the row finished by copying size into downloadsize and setting
                // isdownload to 1. It then broadcasts cmd 4 before the bookkeeping below, so
                // listeners hear of it even if that part fails.
                this.service.database.execSQL(
                        "update download set downloadsize = size,isdownload = 1 where cwareID =? and _id = ?",
                        new Object[]{cwareID, videoId});
                intent.setAction("downloadUpdate");
                intent.putExtra("cmd", 4);
                intent.putExtra("cwareID", cwareID);
                intent.putExtra("index", index);
                service.sendBroadcast(intent);
                try {
                    // This bumps the stored download counter and adds a DownloadInfo record for
                    // the user. Any failure here, including having no current course, is printed
                    // and dropped.
                    AppPreferences.getInstance();
                    AppPreferences.setDownloadSql(AppPreferences.getDownloadSql() + 1);

                    int type = service.app.getCurrentCourse().getType();
                    Object[] values = new Object[6];
                    values[0] = service.app.getUserId();
                    values[1] = cwareID;
                    values[2] = videoId;
                    values[3] = DateUtil.format(new Date());
                    values[4] = DateUtil.format(new Date());
                    // Type holds the download type as a string.
                    values[5] = (type + "");
                    this.service.database.execSQL("insert into DownloadInfo (UID,SubjectID,VideoID,CreateTime,Time,Type) values(?,?,?,?,?,?)", values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case -1: {
                Map data = (Map) msg.obj;
                String cwareID = (String) data.get("cwareID");
                String videoId = (String) data.get("videoId");
                int index = ((Integer) data.get("index")).intValue();
                // The loop pauses every task matching both cwareID and videoId, not just the
                // first. It then broadcasts cmd -1 and shows a failure toast.
                if (this.service.downloadTasks != null) {
                    Iterator iterator = this.service.downloadTasks.iterator();
                    while (iterator.hasNext()) {
                        DownloadTask task = (DownloadTask) iterator.next();
                        if (!task.getCwareId().equals(cwareID))
                            continue;
                        if (!task.videoId.equals(videoId))
                            continue;
                        task.pause();
                    }
                }
                Intent intent = new Intent();
                intent.setAction("downloadUpdate");
                intent.putExtra("cmd", -1);
                intent.putExtra("cwareID", cwareID);
                intent.putExtra("index", index);
                this.service.sendBroadcast(intent);
                ToastUtils.show(this.service.context, this.service
                        .getString(R.string.course_download_fault));
            }
        }
    }
}
