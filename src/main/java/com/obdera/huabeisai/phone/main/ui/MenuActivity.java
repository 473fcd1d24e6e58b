/*
 * Main menu screen with a three-cell grid, four buttons that open other screens, and a list of
 * notices. With status 1 on Wi-Fi, onCreate asks the server for notices newer than the latest
 * cached updateTime through NoticeListTask, which reports to the activity's handler. With any
 * other status it shows the rows cached in the NOTICE table for the current user. saveNotices
 * rewrites that cache from the notices field. The static helpers take the activity explicitly, and
 * the instance methods just forward to them with this.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.ui.CourseMainActivity;
import com.obdera.huabeisai.phone.exam.ui.ExamMainActivity;
import com.obdera.huabeisai.phone.faq.ui.FAQMainActivity;
import com.obdera.huabeisai.phone.main.adapter.HtmlContentAdapter;
import com.obdera.huabeisai.phone.main.model.Notice;
import com.obdera.huabeisai.phone.main.task.ResultCodeTask;
import com.obdera.huabeisai.phone.main.task.NoticeListTask;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.stats.agent.StatsAgent;

public class MenuActivity extends Activity {

    /**
     * Set to this in onCreate; logout uses it as the Context for the network check.
     */
    MenuActivity contextActivity;
    /**
     * Created in onCreate before any task starts, because both NoticeListTask and ResultCodeTask
     * are given it to report their results.
     */
    Handler handler;
    ModelApplication app;
    private TextView titleView;
    private NoticeListTask noticeSyncTask;
    SQLiteDatabase database;
    /**
     * Raw list of Notice objects. It stays null while nothing is loaded, and saveNotices iterates
     * it, so it must be non-null there.
     */
    List notices;
    private HtmlContentAdapter noticeAdapter;
    private Button courseButton;
    private Button faqButton;
    private Button settingButton;
    private Button helpButton;
    private GridView menuGrid;
    private ListView noticeList;
    /**
     * The listener fields are built during construction, before onCreate, and each holds a
     * reference to this activity; onCreate then attaches them to the views.
     */
    private AdapterView.OnItemClickListener noticeItemListener = new EmptyItemClickListener(this);
    private AdapterView.OnItemClickListener menuItemListener = new MenuItemClickListener(this);
    private View.OnClickListener courseClickListener = new CourseButtonListener(this);
    private View.OnClickListener faqClickListener = new FaqButtonListener(this);
    private View.OnClickListener settingClickListener = new SettingButtonListener(this);
    private View.OnClickListener helpClickListener = new LogoutClickListener(this);

    /**
     * Reads every NOTICE row for the current user into Notice objects and shows them. When the
     * user has no rows, notices becomes null and the list view is left as it was.
     */
    final void loadNotices() {
        String sql = "select * from NOTICE where uid = ?";
        List temp = null;
        Cursor cursor = database.rawQuery(sql, new String[]{app.getUserId()});
        // temp stays null unless the cursor holds at least one row.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            temp = new ArrayList();
            do {
                Notice notice = new Notice();
                notice.setId(cursor.getInt(cursor.getColumnIndex("nid")));
                notice.setContent(cursor.getString(cursor.getColumnIndex("content")));
                notice.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
                temp.add(notice);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on both the empty and the non-empty path before the result is
        // assigned.
        cursor.close();
        notices = temp;
        if (notices != null) {
            showNotices();
        }
    }

    /**
     * Pairs each entry of the menu_names string array with the drawable at the same index. The
     * array can hold at most three entries, since imgs has three and is indexed by i.
     */
    private void initMenuGrid() {
        Integer[] imgs = new Integer[]{R.drawable.menu_study, R.drawable.menu_help_center,
                R.drawable.menu_setting};
        List<Map<String, Object>> menus;

        String[] menuNames = getResources().getStringArray(R.array.menu_names);
        int length = menuNames.length;
        menus = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ItemImage", imgs[i]);
            item.put("ItemText", menuNames[i]);
            menus.add(item);
        }
        // SimpleAdapter puts each ItemImage value into the image view and each ItemText value into
        // the text view of a component_menu_item cell.
        SimpleAdapter adapter = new SimpleAdapter(this, menus, R.layout.component_menu_item,
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.image, R.id.text});
        menuGrid.setAdapter(adapter);
    }

    /**
     * The first call creates the adapter over the current notices list. Later calls only tell the
     * existing adapter that its data changed.
     */
    final void showNotices() {
        if (noticeAdapter == null) {
            noticeAdapter = new HtmlContentAdapter(this, notices);
            noticeList.setAdapter(noticeAdapter);
        } else {
            noticeAdapter.notifyDataSetChanged();
        }
    }

    static void openCourses(MenuActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CourseMainActivity.class);
        activity.startActivity(intent);
    }

    static void openFaq(MenuActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, FAQMainActivity.class);
        activity.startActivity(intent);
    }

    static void openSettings(MenuActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    static void openHelp(MenuActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    static void openFeedback(MenuActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sends a ucLogout request when a network is available, with the result going to the
     * activity's handler; otherwise it only shows the tip_network toast.
     */
    static void logout(MenuActivity activity) {
        if (NetworkUtil.isNetworkAvailable(activity.contextActivity)) {
            // One formatted time string is both hashed into pkey and sent as the time parameter,
            // so both must come from this single value.
            String time = DateUtil.format(new Date());
            // pkey is the MD5 hex of a fixed prefix, the time and the command name, joined with no
            // separator.
            String pkey = Md5Util.md5Utf8Hex("LOGOUT_KEY_PLACEHOLDER" + time + "ucLogout");

            Map<String, String> params = new HashMap<>();
            params.put("cmd", "ucLogout");
            params.put("pkey", pkey);
            params.put("time", time);
            params.put("charset", "UTF-8");
            // sid is the session id held by ModelApplication.
            params.put("sid", activity.app.getSessionId());
            // ResultCodeTask reports its outcome through the activity's handler.
            new ResultCodeTask(activity.handler).execute(params);
        } else {
            ToastUtils.showToast(activity, R.string.tip_network);
        }
    }

    // replaces the cached notices of the current user with the loaded ones
    static void saveNotices(MenuActivity activity) {
        // The iterator is taken before the delete; the delete changes only the table, not the
        // notices list.
        Iterator iterator = activity.notices.iterator();
        // All cached rows for the user are removed first, so after the loop the table holds only
        // the current notices for that uid.
        activity.database.delete("NOTICE", "uid= ?", new String[]{activity.app.getUserId()});
        while (iterator.hasNext()) {
            Notice notice = (Notice) iterator.next();
            // Each Notice becomes one row with its id, the current user id, its content and its
            // updateTime, all bound as arguments.
            activity.database.execSQL("insert into NOTICE(nid,uid,content,updateTime)  values (?,?,?,?)",
                    new Object[]{Integer.valueOf(notice.getId()), activity.app.getUserId(),
                            notice.getContent(), notice.getUpdateTime()});
        }
    }

    // grid cell 0
    final void openPractice() {
        Intent intent = new Intent();
        intent.setClass(this, ExamMainActivity.class);
        startActivity(intent);
    }

    // grid cell 1
    final void openHelp() {
        openHelp(this);
    }

    // course_button
    final void openCourses() {
        openCourses(this);
    }

    // faq_button
    final void openFaq() {
        openFaq(this);
    }

    // setting_button
    final void openSettings() {
        openSettings(this);
    }

    final void logout() {
        logout(this);
    }

    // called once the loaded notices are shown
    final void saveNotices() {
        saveNotices(this);
    }

    /**
     * Sets up the views and listeners, then the handler, application and database, all before the
     * grid or the notices load, because both notice paths use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        titleView = (TextView) findViewById(R.id.title_text);
        noticeList = (ListView) findViewById(R.id.news_list);
        courseButton = (Button) findViewById(R.id.course_button);
        faqButton = (Button) findViewById(R.id.faq_button);
        settingButton = (Button) findViewById(R.id.setting_button);
        helpButton = (Button) findViewById(R.id.help_button);
        menuGrid = (GridView) findViewById(R.id.menu_grid);
        // The transparent selector removes the default highlight drawn on pressed grid cells.
        menuGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleView.setText(R.string.title_menu);

        menuGrid.setOnItemClickListener(menuItemListener);
        courseButton.setOnClickListener(courseClickListener);
        faqButton.setOnClickListener(faqClickListener);
        settingButton.setOnClickListener(settingClickListener);
        helpButton.setOnClickListener(helpClickListener);
        noticeList.setOnItemClickListener(noticeItemListener);

        // handler, app and database must be set before loadNotices or the NoticeListTask below
        // runs, because both read them.
        handler = new MenuHandler(this);
        contextActivity = this;
        app = (ModelApplication) getApplicationContext();
        database = DatabaseManager.getDatabase();

        initMenuGrid();

        // Status 1 fetches from the server; any other status reads only the local cache.
        if (app.getStatus() == 1) {
            if (NetworkUtil.isNetworkAvailable(contextActivity)) {
                // The request goes out only on Wi-Fi. Off Wi-Fi only the info_wifi toast appears.
                if (NetworkUtil.isWifi(contextActivity)) {
                    String sql = "select * from NOTICE where uid = ? order by updateTime desc limit 1";
                    Cursor cursor = database.rawQuery(sql, new String[]{app.getUserId()});
                    // updateTime stays empty when the user has no cached notices, and the empty
                    // value is then both hashed and sent.
                    String updateTime = "";
                    if (cursor.moveToFirst() && cursor.getCount() > 0) {
                        updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                    }
                    cursor.close();
                    // pkey is the MD5 hex of a fixed prefix followed by updateTime; with an empty
                    // cache that is the prefix alone.
                    String pkey = Md5Util.md5Utf8Hex("NOTICE_KEY_PLACEHOLDER" + updateTime);

                    Map<String, String> params = new HashMap<>();
                    params.put("pkey", pkey);
                    params.put("updateTime", updateTime);
                    params.put("sid", app.getSessionId());
                    // The task is kept in a field, and its results arrive through handler.
                    noticeSyncTask = new NoticeListTask(handler);
                    noticeSyncTask.execute(params);
                } else {
                    ToastUtils.showToast(this, R.string.info_wifi);
                }
            } else {
                ToastUtils.showToast(this, R.string.tip_network);
            }
        } else {
            loadNotices();
        }

        // Clears a set isUpdate flag once the menu has been created.
        AppPreferences appPref = AppPreferences.getInstance();
        if (appPref.isUpdate()) {
            appPref.setIsUpdate(false);
        }
    }

    /**
     * The StatsAgent pause and resume calls are paired with the activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }
}
