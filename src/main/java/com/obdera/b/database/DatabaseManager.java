/*
 * Keeps one static SQLite connection to a database file on external storage or in the app's files
 * directory. Which one is decided on each call by StorageUtil.isExternalStorageAvailable(). init
 * must run first to fix the Context and both file paths. getDatabase opens the existing file; when
 * none exists, it calls prepareDatabaseFile to copy one from a class-path resource or from the
 * internal copy, then opens it. closeDatabase closes the shared connection, and the next
 * getDatabase reopens it. Log text goes to FileLogger or, through appendToLogFile, to a separate
 * text file.
 */
package com.obdera.b.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.util.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

/**
 * 数据库管理器<br>
 * 封装了一些数据库访问的功能<br>
 * 并提供一些辅助功能，例如：保存数据库操作日志到文件。
 */
public final class DatabaseManager {

    private static Context context;
    /**
     * Shared connection; closeDatabase leaves the reference in place, so openness is always
     * checked with isOpen rather than by null alone.
     */
    private static SQLiteDatabase database;
    private static String folderName;
    private static String dbFileName;
    private static String logDir;
    private static String logFileName;
    private static String internalDbPath;
    /**
     * Public and recomputed by init; getDbFileSize measures only this path.
     */
    public static String externalDbPath;

    public static void closeDatabase() {
        if (database != null) {
            database.close();
            FileLogger.writeLog("close datebase");
        }
    }

    public static void init(Context context, String folderName, String dbFileName, String logDir, String logFileName) {
        DatabaseManager.context = context;
        DatabaseManager.folderName = folderName;
        DatabaseManager.dbFileName = dbFileName;
        DatabaseManager.logDir = logDir;
        DatabaseManager.logFileName = logFileName;
        // For example, folderName "app" and dbFileName "data.db" give <external root>/app/data.db,
        // while the internal copy is <files dir>/data.db.
        DatabaseManager.externalDbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + DatabaseManager.folderName + File.separator + DatabaseManager.dbFileName;
        DatabaseManager.internalDbPath = context.getFilesDir() + File.separator + DatabaseManager.dbFileName;

    }

    /**
     * 写入数据库日志到指定的日志文件。
     *
     * @param log
     *            日志内容
     */
    public static void appendToLogFile(String log) {
        // Writes to <external root>/<folderName>/<logFileName>.txt, a separate file from the .log
        // file FileLogger uses. If the file cannot be created, the method returns after printing
        // the stack trace.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + java.io.File.separator + folderName + java.io.File.separator + logFileName + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            FileWriter writer = new FileWriter(file, true);
            // The writer opens in append mode so earlier entries stay, and each entry ends with a
            // semicolon and CRLF.
            writer.write(log + ";" + "\r\n");
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据库连接，如果数据库不存在则先拷贝数据库
     *
     * @return 数据库连接
     */
    public static SQLiteDatabase getDatabase() {
        // 数据库文件还不存在时不在这里打开(会抛出异常), 由下面先拷贝再打开
        if ((database == null || !database.isOpen()) && new File(StorageUtil.isExternalStorageAvailable()
                ? externalDbPath : internalDbPath).exists()) {
            // 如果存放在外部存储设备上，则获取外部存储设备上的数据库
            if (StorageUtil.isExternalStorageAvailable()) {
                // Reached only when the connection is closed and the file for the current storage
                // choice already exists, so opening here does not hit a missing file.
                database = SQLiteDatabase.openDatabase(externalDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
            } else {
                // 获取本应用的数据库
                database = SQLiteDatabase.openDatabase(internalDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
            }
            FileLogger.writeLog("open database");
        }
        // Still closed means the file was missing; prepareDatabaseFile creates it, and its boolean
        // result is not checked before opening.
        if (database == null || !database.isOpen()) { // 数据库仍未打开
            prepareDatabaseFile();// 重新拷贝数据库
            if (StorageUtil.isExternalStorageAvailable()) {
                database = SQLiteDatabase.openDatabase(externalDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
            } else {
                // 获取本应用的数据库
                database = SQLiteDatabase.openDatabase(internalDbPath, null,
                        SQLiteDatabase.OPEN_READWRITE);
            }
            FileLogger.writeLog("open database");
        }
        return database;
    }

    /**
     * Returns 0 when the external file is absent or cannot be read, even if the internal copy
     * exists.
     */
    public static long getDbFileSize() {
        long fileSize = 0;
        try {
            File dbFile = new File(externalDbPath);
            if (dbFile.exists()) {
                fileSize = dbFile.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 准备数据库，即将本应用数据库文件拷贝到外部存储中
     *
     * @return 如果准备成功，则返回true
     */
    public static boolean prepareDatabaseFile() {
        boolean bResult = true;
        if (StorageUtil.isExternalStorageAvailable()) {// 如果可用
            // File.lastModified returns 0 for a missing file. With the internal file at time 500
            // and no external copy, 500 > 0, so the internal file is copied out. With neither
            // present, 0 > 0 is false and the missing external file is filled from the resource.
            // Only a newer internal file overwrites an existing external one.
            if (new File(internalDbPath).lastModified() > new File(externalDbPath).lastModified()) {// 如果内部存储器上的数据库比SD卡上的新
                bResult = copyInternalToExternal();
            } else if (!new File(externalDbPath).exists()) {
                bResult = copyAssetToExternal();
            }
        } else {// 外部存储不可用，则只从类路径资源中拷贝到内部存储中。
            // An existing internal file is never overwritten here.
            if (!new File(internalDbPath).exists()) {// 如果内部存储数据库文件不存在
                bResult = copyAssetToInternal();
            }
        }
        return bResult;
    }

    /*
     * 将数据库文件从类路径资源拷贝到应用私有目录下
     */
    private static boolean copyAssetToInternal() {
        boolean bResult = false;
        try {
            // The resource is looked up by dbFileName through the class loader of the Context's
            // class; any exception, including a missing resource, makes this return false.
            InputStream is = context.getClass().getClassLoader()
                    .getResourceAsStream(dbFileName);
            FileOutputStream fos = new FileOutputStream(internalDbPath);
            byte[] buffer = new byte[7 * 1024];
            int count;
            // read on a non-empty buffer returns at least one byte or -1, so > 0 ends the loop
            // only at end of stream.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /*
    * 将数据从私有目录拷贝到SD卡上
     */
    private static boolean copyInternalToExternal() {
        boolean bResult = false;
        try {
            FileInputStream fis = new FileInputStream(internalDbPath);
            // Replaces the external file completely; prepareDatabaseFile calls this only when the
            // internal file is newer.
            FileOutputStream fos = new FileOutputStream(externalDbPath);
            int len;
            byte[] buffer = new byte[1024];
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            fis.close();
            bResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bResult;
    }

    //从类路径资源拷贝数据库文件到SD卡上
    private static boolean copyAssetToExternal() {
        boolean bResult = false;
        try {
            InputStream is = context.getClass().getClassLoader().getResourceAsStream(dbFileName);
            FileOutputStream fos = new FileOutputStream(externalDbPath);
            byte[] buffer = new byte[7 * 1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            bResult = true;
            // Only this copy path writes a success entry to FileLogger.
            FileLogger.writeLog("copy db file success.");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bResult;
    }
}
