/*
 * Stores app settings as typed key/value pairs in one private SharedPreferences file whose name
 * comes from init. init must run before the first getInstance, because the constructor opens the
 * file through the saved Context. Every static getter and setter then uses that shared prefs
 * field, so getInstance must have been called once before any of them. Each setter writes one key
 * and commits synchronously, and each getter returns a fixed default when its key is absent.
 * Paired methods share one key string, so a getter sees only what its matching setter stored.
 */
package com.obdera.b.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public final class AppPreferences {
    /**
     * Shared by every static method; it is assigned only in the constructor and never replaced
     * once set.
     */
    private static SharedPreferences prefs;
    private static Context context;
    private static AppPreferences instance;
    private static String prefsName;

    /**
     * Opens the preferences file on the first construction; later constructions reuse the
     * already-open prefs. Throws if init has not stored a Context yet.
     */
    public AppPreferences(){
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Only records the Context and file name; nothing is opened until getInstance runs the
     * constructor.
     */
    public static void init(Context context, String prefs) {
        AppPreferences.context = context;
        prefsName = prefs;
    }

    /**
     * Lazy singleton without synchronization; the first call is what makes prefs usable for all
     * the static methods.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     *
     * 获取下载路径
     *
     */
    public static String getDownloadPath(String folder) {
        // Until setDownloadPath stores a value, the path is built from the external storage root
        // and folder, e.g. folder "media" gives "<root>/media". Once a value is stored, folder is
        // ignored.
        return prefs.getString("downloadpath", Environment.getExternalStorageDirectory().getPath() + File.separator+ folder);
    }

    /**
     * 设置课程节中字体大小 Params:课程节中字体大小
     */
    public static void setCourseFontSize(int size) {
        // commit writes synchronously and returns whether it succeeded; that result is discarded
        // here and in every other setter.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("course_font_size", size);
        editor.commit();
    }

    /**
     * 获取课程节中字体大小
     */
    public static int getCourseFontSize() {
        // Defaults to 1 when no size has been stored.
        return prefs.getInt("course_font_size", 1);
    }

    /**
     * 设置 app启动时间
     *
     * Params:时间
     */
    public static void setAppStartTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("app_start_time", time);
        editor.commit();
    }

    /**
     * 设置激活封面标志
     */
    public static void setActivationCover(boolean activationCover) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("activation_cover", activationCover);
        editor.commit();
    }

    /**
     * 获取激活封面标志
     */
    public static boolean isActivationCover() {
        // Defaults to true, so the flag reads as set until false is explicitly stored.
        return prefs.getBoolean("activation_cover", true);
    }

    /**
     * 设置下载sql标志
     */
    public static void setDownloadSql(int isDownloadSql) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("download_sql", isDownloadSql);
        editor.commit();
    }

    /**
     * 获取下载sql标志
     */
    public static int getDownloadSql() {
        // Reads 0 until setDownloadSql stores another value.
        return prefs.getInt("download_sql", 0);
    }

    /**
     * 设置导入（激活）计数
     */
    public static void setImportCount(int importCount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("import_count", importCount);
        editor.commit();
    }

    /**
     * 获取导入（激活）计数
     */
    public static int getImportCount() {
        return prefs.getInt("import_count", 0);
    }

    /**
     * 设置数据库是否已更新 Params:true 已更新
     */
    public static void setIsUpdate(boolean isUpdate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_update", isUpdate);
        editor.commit();
    }

    /**
     *
     * 获取相应的key String值
     *
     */
    public static String getString(String key) {
        // Generic access for keys not covered by dedicated methods; a missing key returns an empty
        // string.
        return prefs.getString(key, "");
    }

    /**
     * 设置相应的key String值
     */
    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 设置 mediacheck 值
     */
    public static void setMediaCheck(int checkValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mediacheck", checkValue);
        editor.commit();
    }

    /**
     * 获取 mediacheck 值
     */
    public static int getMediaCheck() {
        return prefs.getInt("mediacheck", 0);
    }

    /**
     * 清除 mediacheck 值
     */
    public static void clearMediaCheck() {
        // Removes the key instead of storing 0, although getMediaCheck then reads 0 either way.
        prefs.edit().remove("mediacheck").commit();
    }

    /**
     * 保存FAQ专业更新时间
      * @param time
     */
    public static void setFaqMajorUpdateTime(String time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("faq_major_update_time", time);
        editor.commit();
    }

    /**
     *
     * 获取FAQ专业更新时间
     *
     */
    public static String getFaqMajorUpdateTime() {
        // Returns a fixed default timestamp string until setFaqMajorUpdateTime stores one.
        return prefs.getString("faq_major_update_time", "2012-06-07 00:00");
    }


    /**
     * 设置是否允许使用3g网络
     * @param use3G
     */
    public static void setUse3g(boolean use3G) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("use3g", use3G);
        editor.commit();
    }

    public static boolean isUse3g() {
        // Defaults to allowed when never set.
        return prefs.getBoolean("use3g", true);
    }

    /**
     * 设置是否允许使用3g网络播放
     * @param play3G
     */
    public static void setPlay3g(boolean play3G) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("play3g", play3G);
        editor.commit();
    }

    /**
     *
     * 是否允许使用3g网络播放
     *
     */

    public static boolean isPlay3g() {
        return prefs.getBoolean("play3g", true);
    }

    public static long getAppStartTime() {
        // Returns 0 when setAppStartTime has never been called.
        return prefs.getLong("app_start_time", 0);
    }

    /**
     * 通知栏 下载的 mediacheck
     */
    public static int getDownloadMediaCheck() {
        // Uses the key downloadmediacheck, which is separate from the mediacheck key read by
        // getMediaCheck.
        return prefs.getInt("downloadmediacheck", 0);
    }

    /**
     * 清除 downloadmediacheck 值
     */
    public static void clearDownloadMediaCheck() {
        prefs.edit().remove("downloadmediacheck").commit();
    }

    /**
     * 设置 downloadmediacheck 值
     */
    public static void setDownloadMediaCheck(int checkValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("downloadmediacheck", checkValue);
        editor.commit();
    }

    /**
     * 获取手机 是否需要 第一次发送信息
     */

    public static boolean isPhoneNeedSend() {
        // True until disablePhoneNeedSend stores false; no method here sets it back to true.
        return prefs.getBoolean("is_phone_need_send", true);
    }

    /**
     * 标记手机信息无需再发送
     */
    public static void disablePhoneNeedSend() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_phone_need_send", false);
        editor.commit();
    }

    public static boolean isUpdate() {
        // False until setIsUpdate(true) runs, which AppUpdater.updateDatabase does after applying
        // its SQL.
        return prefs.getBoolean("is_update", false);
    }

    /**
     * 获取该用户的Uid
     */
    public static String getUid() {
        return prefs.getString("uid", "");
    }

    /**
     * 设置当前用户的 Uid
     */
    public static void setUid(String uid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * 获取数据库最后更新时间
     */
    public static String getAppUpdateDate() {
        // Holds the formatted date that AppUpdater.updateDatabase stores after running its SQL.
        return prefs.getString("appUpdateDate", "");
    }

    public static void setAppUpdateDate(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appUpdateDate", value);
        editor.commit();
    }

    /**
     * 获取导入路径
     */
    public static String getImportPath(String folder) {
        // Follows the same default rule as getDownloadPath, but under the key importpath, which
        // setImportPath writes.
        return prefs.getString("importpath", Environment.getExternalStorageDirectory().getPath() + File.separator+ folder);
    }

    /**
     * 设置导入路径
     * @param path
     */
    public static void setImportPath(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("importpath", path);
        editor.commit();
    }

    /**
     * 设置下载路径
     * @param path
     */
    public static void setDownloadPath(String path) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("downloadpath", path);
        editor.commit();
    }

}
