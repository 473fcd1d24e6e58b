/*
 * Coordinates app and database updates. checkVersion starts a VersionCheckThread, which fetches
 * and parses the remote version XML into versionInfo and posts MSG_UPDATE_AVAILABLE or
 * MSG_NO_UPDATE to the Handler. downloadApk then starts an ApkDownloadThread, which saves the APK,
 * sets apkFilePath and posts the download result. installApk hands the file to the package
 * installer and ends the process. updateDatabase runs independently, applying SQL from an asset
 * when the app's version code exceeds the version stored in the database. Both threads read and
 * write this object's package-private fields directly.
 */
package com.obdera.update;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Xml;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;
import com.obdera.util.AppInfoUtil;
import com.obdera.util.DateUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;

/**
 *
 * 客户端软件升级管理器 主要用于客户端软件升级
 *
 */
public final class AppUpdater {
    /**
     * Asset holding the SQL text that updateDatabase applies.
     */
    private static String sqlAssetFileName = "db.xml";
    Context context;
    Handler handler;
    /**
     * Values the worker threads put in Message.what: 1 and 2 for the download result, 3 and 4 for
     * the version check.
     */
    public static int MSG_DOWNLOAD_SUCCESS = 1;
    public static int MSG_DOWNLOAD_FAILED = 2;
    public static int MSG_UPDATE_AVAILABLE = 3;
    public static int MSG_NO_UPDATE = 4;
    /**
     * Null until ApkDownloadThread builds the target path; installDownloadedApk treats null as not
     * downloaded yet.
     */
    String apkFilePath = null;
    /**
     * Set by VersionCheckThread; it is null before a check, or after a check whose XML failed to
     * parse.
     */
    VersionInfo versionInfo = null;

    /**
     * @param context
     * @param handler
     * @param serverUrl
     *            版本信息所在的服务器地址
     * @param versionFileName
     * @param apkFileName
     */
    public AppUpdater(Context context, Handler handler, String serverUrl,
                      String versionFileName, String apkFileName) {
        this.context = context;
        this.handler = handler;
        this.serverUrl = serverUrl;
        this.apkFileName = apkFileName;
        this.versionFileName = versionFileName;

    }

    /**
     * VersionCheckThread requests serverUrl + File.separator + versionFileName; apkFileName is the
     * name the APK is saved under.
     */
    String serverUrl;
    String apkFileName;
    String versionFileName;

    /**
     * 解析VersionXML
     *
     * @param xml
     *            XML数据
     */
    static VersionInfo parseVersionXml(String xml) {

        // Starts with verCode "0", so a document without a verCode tag never reports an update.
        VersionInfo versionInfo = new VersionInfo();
        ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes());

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            String nodeName;// 节点
            int eventCode = parser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        // Tag names match regardless of case, and nextText reads the element's
                        // text. Other tags are skipped, and a repeated tag overwrites the earlier
                        // value.
                        if (nodeName.equalsIgnoreCase("verName")) {
                            versionInfo.setVerName(parser.nextText());
                        } else if (nodeName.equalsIgnoreCase("verCode")) {
                            versionInfo.setVerCode(parser.nextText());
                        } else if (nodeName.equalsIgnoreCase("apkPath")) {
                            versionInfo.setApkPath(parser.nextText());
                        } else if (nodeName.equalsIgnoreCase("forceUpdate")) {
                            versionInfo.setForceUpdate(parser.nextText());
                        } else if (nodeName.equalsIgnoreCase("info")) {
                            versionInfo.setInfo(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventCode = parser.next();
            }

        } catch (Exception e) {
            String errorInfo = "parseVUpdate failed. " + e.toString();
            e.printStackTrace();
            FileLogger.writeLog(errorInfo);
            // Any parse error yields null, after logging, rather than a partly filled object.
            return null;
        }
        return versionInfo;
    }

    /**
     * 是否强制更新客户端程序
     */
    public String getForceUpdate() {
        if (versionInfo != null)
            return versionInfo.getForceUpdate();
        else {
            // Returns "0" when no version information has been loaded.
            return "0";
        }
    }

    /**
     * apk下载任务
     */
    public void downloadApk() {
        Thread thread = new ApkDownloadThread(this);
        thread.start();
    }

    /**
     * 安装新客户端程序
     */
    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the downloaded file with the package installer's MIME type; apkFilePath must be
        // non-null here.
        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)),"application/vnd.android.package-archive");
        context.startActivity(intent);
        FileLogger.writeLog("start to update app , kill process.");
        DatabaseManager.closeDatabase();// 关闭数据库
        // The database is closed and the process killed right after the installer starts, so
        // callers cannot rely on code after installApk running.
        android.os.Process.killProcess(android.os.Process.myPid());// 终止当前进程
    }

    /**
     * 下载完成后安装新客户端程序, 尚未下载时不做任何事
     */
    public void installDownloadedApk() {
        if (apkFilePath != null) {
            installApk();
        }
    }

    /**
     * 开启一个后台线程检查版本信息
     */
    public void checkVersion() {
        Thread thread = new VersionCheckThread(this);
        thread.start();
    }

    /**
     * 应用版本高于数据库版本时，执行assets中配置的sql语句更新数据库
     */

    public void updateDatabase() {
        int updateVersion = getDbVersion();// 取出版本号
        int appVersion = AppInfoUtil.getAppVersionCode(context);
        // getDbVersion gives 0 when the query fails or finds no row. In that case any positive app
        // version code runs the SQL. For example, a stored 3 with app code 4 runs it, while equal
        // values skip it.
        if (appVersion > updateVersion) {
            String sql = getSqlFromAssets();
            if (sql != null) {
                // Statements are separated by '*'. For example, "CREATE TABLE t(a);*INSERT INTO t
                // VALUES(1);" gives two statements, and a statement that contains '*' itself would
                // be cut apart.
                String[] sqls = sql.split("\\*");
                for (String string : sqls) {
                    // Each statement's failure is caught on its own, so later statements still run
                    // and the update is recorded as done.
                    try {
                        DatabaseManager.getDatabase().execSQL(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Static methods called through the instance; getInstance is still evaluated
                // first, which makes the preferences usable.
                AppPreferences.getInstance().setIsUpdate(true);
                AppPreferences.getInstance().setAppUpdateDate(
                        DateUtil.formatDate(new Date()));
                FileLogger
                        .writeLog("update table of the db.");
            }
        }
    }

    /**
     * 从assets中的XML取得sql语句
     */
    private String getSqlFromAssets() {
        try {
            InputStream xmlStream = context.getAssets().open(sqlAssetFileName);
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(xmlStream);
            Element root = doc.getDocumentElement();
            NodeList sqls = root.getElementsByTagName("sql");
            // Only the first <sql> element's first child node is read; a missing or empty element
            // gives null.
            Node node = sqls.item(0);
            if (node == null || node.getFirstChild() == null) {
                return null;
            }
            return node.getFirstChild().getNodeValue();
        } catch (IOException e) {
            String errorInfo = "parseVersion failed. " + e.toString();
            e.printStackTrace();
            FileLogger.writeLog(errorInfo);
        } catch (ParserConfigurationException e) {
            String errorInfo = "parseVersion failed. " + e.toString();
            e.printStackTrace();
            FileLogger.writeLog(errorInfo);
        } catch (SAXException e) {
            String errorInfo = "parseVersion failed. " + e.toString();
            e.printStackTrace();
            FileLogger.writeLog(errorInfo);
        }
        return null;
    }

    /**
     * 查询数据库版本号
     */

    private static int getDbVersion() {
        int ver = 0;
        try {
            Cursor c = DatabaseManager.getDatabase().rawQuery(
                    "select ver from UpdateTable", null);
            if (c != null && c.moveToNext()) {
                // Reads only the first row of UpdateTable; an exception, such as a missing table,
                // leaves ver at 0.
                ver = c.getInt(c.getColumnIndex("ver"));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ver;
    }

}
