/*
 * Lists courses, grouped, for the user to pick one to ask a question about, then opens AskActivity
 * for the chosen board and topic. onCreate either starts a database init thread, when the stored
 * major-update time equals a fixed value, or starts a course-load thread for status 1. Otherwise
 * it posts message 3 to MyCourseHandler. The static helpers are called from the handler and
 * listeners. They request course updates, fetch the user's course ids from the server or from
 * preferences, and fill groups and children from the local database so refreshAdapter can rebuild
 * the expandable list. isFree and unsyncedCount are static and are also read by
 * MyAskQuestionsListActivity.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.adapter.ExpandableFaqAdapter;
import com.obdera.huabeisai.phone.faq.model.Course;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.task.SyncCourseDataTask;
import com.obdera.huabeisai.phone.faq.task.FaqIdTask;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提问时的课程列表<br>
 */
public class MyCourseActivity extends Activity {
    /**
     * 课程界面 课程anapter
     */
    ExpandableFaqAdapter courseAdapter;
    /**
     * 课程界面 课程ListView
     */
    ExpandableListView courseList;
    private Button backButton;
    private TextView titleView;
    /**
     * Both lists come from the "group" and "child" entries of the maps returned by FaqQueries;
     * refreshAdapter needs both to be non-null.
     */
    List groups = null;
    List<List<Course>> children = null;
    MyCourseActivity courseActivity;
    SQLiteDatabase database;
    ModelApplication app;
    Handler handler;
    ProgressDialog progressDialog;
    // 添加服务器数据库版本
    String dataVersion;
    /**
     * The keys become the category dialog's items in openFaqCategories, so this map must be filled
     * before that dialog is opened.
     */
    Map categoryIds = null;
    /**
     * Static, so every onCreate overwrites it from the "free" extra, and other activities see the
     * most recent value.
     */
    public static boolean isFree;
    boolean hasNoFree = false;
    /**
     * Read together with isFree by both onResume methods: the "cdel.faq.success.questionlist"
     * broadcast is sent only when isFree is set and this count is zero or less.
     */
    public static int unsyncedCount = 0;

    /**
     * 打开提问界面
     */
    static void startAsk(MyCourseActivity activity, int boardId, int topicId) {
        Intent intent = new Intent(activity, AskActivity.class);
        Question question = new Question();
        question.setBoardId(boardId);
        question.setTopicId(topicId);
        // The question travels as a serializable extra, and request code 1 pairs it with the check
        // in onActivityResult.
        question.setQuestionType(27);
        intent.putExtra("question", question);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 选择问答分类,选中后打开提问界面
     */
    static void openFaqCategories(MyCourseActivity activity, int majorId, int courseId) {
        // The same array is handed to CategoryChoiceListener, so the index of the chosen row maps
        // back to the same key.
        String[] categories = new String[activity.categoryIds.size()];
        activity.categoryIds.keySet().toArray(categories);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.faq_select_category);
        builder.setItems(categories, new CategoryChoiceListener(activity, categories, majorId, courseId));
        builder.show();
    }

    /**
     * 请求课程数据更新
     */
    static void requestMajorUpdate(MyCourseActivity activity, String updateTime) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Map<String, String> hashMap = new HashMap<String, String>();
            String timestamp = DateUtil.formatDate(new Date());
            String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
            hashMap.put("time", timestamp);
            hashMap.put("pkey", pkey);
            hashMap.put("updateTime", updateTime);
            // Offline, the user sees a toast and message 3 is posted so the handler still gets a
            // reply.
            new SyncCourseDataTask(activity.handler).execute(new Map[] { hashMap });
        } else {
            ToastUtils.showToast(activity.courseActivity, R.string.join_faq_operation_cannot);
            activity.handler.sendEmptyMessage(3);
        }
    }

    /**
     * 按课程编号读取本地课程
     */
    static void loadCourses(MyCourseActivity activity, String[] courseIds) {
        // Takes this branch only for a non-empty id array whose first id is non-empty.
        if (courseIds != null && courseIds.length > 0 && courseIds[0].length() > 0) {
            String inClause = null;
            if (courseIds != null) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("(");
                int length = courseIds.length;
                for (int i = 0; i < length; i++) {
                    // Each id is quoted with sqlEscapeString and followed by a comma; the last
                    // comma is cut off below. For example, ids {"3","7"} give "('3','7')".
                    buffer.append(DatabaseUtils.sqlEscapeString(courseIds[i]) + ",");
                }
                String joined = buffer.toString();
                String trimmed = joined.substring(0, joined.lastIndexOf(","));
                inClause = trimmed + ")";
            }
            Map map = FaqQueries.queryCourseGroupsByIds(activity.database, inClause);
            if (map != null) {
                activity.groups = (List) map.get("group");
                activity.children = (List) map.get("child");
            }
        } else if (activity.hasNoFree) {
            activity.sendBroadcast(new Intent("cdel.faq.success.questionlist"));
        } else if (!isFree) {
            if (NetworkUtil.isNetworkAvailable(activity.courseActivity)) {
                // A network flagged as restricted gets the cmwap_warning toast instead.
                if (!NetworkUtil.isRestricted(activity.courseActivity)) {
                    String timestamp = DateUtil.formatDate(new Date());
                    String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("uid", activity.app.getUserId());
                    hashMap.put("pkey", pkey);
                    hashMap.put("time", timestamp);
                } else {
                    ToastUtils.showToast(activity, R.string.cmwap_warning);
                }
            } else {
                ToastUtils.showToast(activity, R.string.join_faq_operation_cannot);
            }
        } else {
            Map map = FaqQueries.queryCourseGroups(activity.database);
            if (map != null) {
                activity.groups = (List) map.get("group");
                activity.children = (List) map.get("child");
            }
            // Only this branch rebuilds the adapter here; the id-based branch leaves groups and
            // children for a later refreshAdapter call.
            activity.refreshAdapter();
        }
    }

    /**
     * 读取当前用户的课程
     */
    static void loadUserCourses(MyCourseActivity activity) {
        // Status 1 asks the server for course ids through FaqIdTask; offline it posts message 1
        // instead.
        if (1 == activity.app.getStatus()) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                Map<String, String> hashMap = new HashMap<String, String>();
                String timestamp = DateUtil.formatDate(new Date());
                String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
                hashMap.put("time", timestamp);
                hashMap.put("uid", activity.app.getUserId());
                hashMap.put("pkey", pkey);
                new FaqIdTask(activity.handler).execute(new Map[] { hashMap });
            } else {
                activity.handler.sendEmptyMessage(1);
            }
        } else if (activity.app.getUserId() != null) {
            // The ids are stored as one comma-separated preference string under the user id
            // followed by "faq".
            String courseIds = AppPreferences.getInstance().getString(activity.app.getUserId() + "faq");
            Log.i("test", "result : " + courseIds.length());
            if (courseIds != null && !"".equals(courseIds)) {
                // Message 0 carries the split String[] of ids as its obj.
                Message message = activity.handler.obtainMessage(0, courseIds.split(","));
                activity.handler.sendMessage(message);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // The dialog cannot be cancelled, so it closes only through the positive button
                // and LoginRedirectListener.
                builder.setCancelable(false);
                View view = activity.getLayoutInflater().inflate(R.layout.dialog, null);
                TextView featureText = (TextView) view.findViewById(R.id.text0);
                TextView noticeText = (TextView) view.findViewById(R.id.text1);
                featureText.setText("  \u672c\u5730\u767b\u5f55\uff1a\n    1.\u53ef\u79bb\u7ebf\u67e5\u770b\u63d0\u95ee\u8bb0\u5f55;\n    2.\u53ef\u79bb\u7ebf\u7f16\u8f91\u3001\u5b58\u50a8\u95ee\u9898\u3002");
                noticeText.setText("\n  \u6b64\u529f\u80fd\u6682\u672a\u5bf9\u514d\u8d39\u7528\u6237\u5f00\u653e\uff0c\u8d2d\u4e70\u7b54\u7591\u670d\u52a1\u540e\u5373\u5f00\u901a\u3002");
                builder.setView(view);
                builder.setPositiveButton("\u786e\u5b9a", new LoginRedirectListener(activity));
                builder.create();
                builder.show();
            }
        } else {
            ToastUtils.showToast(activity.courseActivity, R.string.join_faq_operation_vip_null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 1 from the ask screen, started with request code 1 in startAsk,
        // triggers the "cdel.faq.success" broadcast.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Intent intent = new Intent("cdel.faq.success");
                sendBroadcast(intent);
            }
        }
    }

    // 界面初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity_course);
        // Created first because the branches below may post to it right away.
        handler = new MyCourseHandler(this);
        isFree = this.getIntent().getBooleanExtra("free", false);
        hasNoFree = this.getIntent().getBooleanExtra("freeIsNull", false);
        this.courseActivity = this;
        this.app = (ModelApplication) this.getApplicationContext();
        this.database = DatabaseManager.getDatabase();
        dataVersion = AppPreferences.getInstance().getFaqMajorUpdateTime();
        // 判断当前版本 放到本地数据库
        if ("2012-06-07 00:00".equals(dataVersion)) {
            this.progressDialog = new ProgressDialog(this.courseActivity);
            this.progressDialog.setMessage(getString(R.string.faq_init_data));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

            new FaqDatabaseInitThread(this).start();
        } else {
            progressDialog = ProgressDialogs.create(this.courseActivity, "正在更新");
            progressDialog.show();
            if (1 == app.getStatus()) {
                new CourseLoadThread(this).start();
            } else {
                // Messages posted here are handled only after onCreate returns, so courseList and
                // the listeners below are set by the time the handler runs.
                handler.sendEmptyMessage(3);
            }
        }
        courseList = (ExpandableListView) findViewById(R.id.course_list);
        backButton = (Button) findViewById(R.id.back_btn);
        titleView = (TextView) this.findViewById(R.id.header_text);
        titleView.setText(R.string.faq_lesson_title);
        courseList.setOnChildClickListener(new CourseChildClickListener(this));
        courseList.setOnGroupExpandListener(new CourseGroupExpandListener(this));
        backButton.setOnClickListener(new CourseCloseClickListener(this));
    }

    /**
     * 刷新适配器
     * 
     * @Title: refreshAdapter
     */
    final void refreshAdapter() {
        // 设置适配器
        if (groups != null && children != null) {
            // A new adapter is built on every call instead of notifying the old one, so the list
            // always reflects the current groups and children.
            courseAdapter = new ExpandableFaqAdapter(this, groups, children);
            courseList.setAdapter(courseAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
        // Same condition and broadcast as in MyAskQuestionsListActivity.onResume.
        if (isFree && unsyncedCount <= 0) {
            sendBroadcast(new Intent("cdel.faq.success.questionlist"));
        }
    }
}
