/*
 * Appends timestamped lines to a .log file on external storage. setLogFile must run before
 * writeLog, because logFile starts null. Nothing is logged while external storage is unavailable.
 */
package com.obdera.b.database;

import android.os.Environment;

import com.obdera.util.DateUtil;
import com.obdera.util.StorageUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

public final class FileLogger {
    /**
     * 单个日志文件最大的尺寸，10M，超出后一次性清空
     */
    private static final long MAX_LOGFILE_SIZE = 10485760L;
    private static File logFile;

    public static void writeLog(String text) {
        if (!StorageUtil.isExternalStorageAvailable())
            return;
        else {
            // A missing file is only created on this call; text is written starting with the next
            // call.
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    RandomAccessFile randomFile;
                    randomFile = new RandomAccessFile(logFile, "rw");
                    long fileLength = logFile.length();
                    // Once past the limit the file is emptied and this call's text is dropped;
                    // writing resumes on the next call.
                    if (fileLength > MAX_LOGFILE_SIZE) {
                        randomFile.seek(0);
                        randomFile.setLength(0);
                    } else {
                        randomFile.seek(fileLength);
                        String logContent = String.valueOf(DateUtil.formatDate(
                                new Date()))
                                + " : " + text + "\r\n";
                        randomFile.writeBytes(logContent);
                    }
                    randomFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Builds the path <external root>/<dir>/<fileName>.log; the directory itself is not created
     * here.
     */
    public static void setLogFile(String dir, String fileName) {
        logFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + dir
                + File.separator
                + fileName
                + ".log");
    }
}
