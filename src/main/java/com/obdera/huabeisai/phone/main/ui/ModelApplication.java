/*
 * Process-wide application object that holds the signed-in user's state: login status, user id,
 * session id, token, the current course and a course list. Several accessors share a field: getUid
 * and getUserId read userId, getSid and getSessionId read sessionId, setUserName writes token, and
 * getStatus, getLoginType, getLoginMode and getMode all return status. onCreate sets the UrlConfig
 * domain and mode first, then sets up the logger, the preferences and the database, which the
 * screens read through DatabaseManager. MenuActivity reaches this object by casting
 * getApplicationContext.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Application;

import com.obdera.analytics.AnalyticsReporter;
import com.obdera.huabeisai.phone.course.model.CourseDetail;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;

import java.util.ArrayList;

public class ModelApplication extends Application {

    private CourseDetail currentCourse;
    /**
     * Written only through setLoggedIn and independent of status.
     */
    private boolean loggedIn = false;
    /**
     * The login type: -1 until a login, 1 after an online login, 0 after a login from a saved
     * account. The screens here send server requests only when it is 1.
     */
    private int status = -1;
    /**
     * Empty until onCreate copies the cached uid from AppPreferences or a setter replaces it.
     */
    private String userId = "";
    private String sessionId = "";
    private String token = "";
    /**
     * Null until onCreate. getItems returns this same list object, so changes callers make to it
     * show up here.
     */
    private ArrayList<CourseDetail> items;
    private String courseId;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status1) {
        status = status1;
    }

    public final void setCurrentCourse(CourseDetail courseDetail) {
        currentCourse = courseDetail;
    }

    public final void setUserId(String userId1) {
        userId = userId1;
    }

    public final void setLoggedIn(boolean login1) {
        loggedIn = login1;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final void setSessionId(String sessionId1) {
        sessionId = sessionId1;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setToken(String token1) {
        token = token1;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final CourseDetail getCurrentCourse() {
        return currentCourse;
    }

    public final ArrayList<CourseDetail> getItems() {
        return items;
    }

    public final String getToken() {
        return token;
    }

    public final String getUid() {
        return userId;
    }

    public final void setUid(String uid) {
        userId = uid;
    }

    public final String getSid() {
        return sessionId;
    }

    public final void setSid(String sid) {
        sessionId = sid;
    }

    /** The login name; sent to the servers as the token. */
    public final void setUserName(String userName) {
        token = userName;
    }

    public final void setLoginType(int type) {
        status = type;
    }

    public final int getLoginType() {
        return status;
    }

    public final int getLoginMode() {
        return status;
    }

    public final int getMode() {
        return status;
    }

    public final void setCourseId(String courseId1) {
        courseId = courseId1;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AnalyticsReporter.uploadPending(this);

        // domain must be set before the logger, the preferences and the database are initialized,
        // because each of them receives it.
        UrlConfig.domain = "g12e";
        UrlConfig.padMode = true;

        FileLogger.setLogFile(UrlConfig.getLogDir(), UrlConfig.domain);

        //initialize app preferences
        AppPreferences.init(getApplicationContext(), UrlConfig.domain);
        //get user id cached
        AppPreferences ap = AppPreferences.getInstance();
        // Reads through the instance set up by the init call above; userId starts as the uid
        // cached there.
        userId = ap.getUid();

        //initialize database
        DatabaseManager.init(getApplicationContext(), UrlConfig.getDbDir(), UrlConfig.getDbName(), UrlConfig.getLogDir(), UrlConfig.domain);
        // The course list starts empty each time the process starts.
        items = new ArrayList<CourseDetail>();
    }

}
