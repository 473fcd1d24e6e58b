/*
 * Shows the signed-in user's own questions as a list that grows by pages of up to ten as the user
 * scrolls to the bottom. Each page comes either from a server request built from recently stored
 * question ids, or from the local database, followed by an optional server sync of unanswered
 * questions. The static helpers let the handler and listeners work on the activity's fields. They
 * close the progress dialog and append the pending page to the shared list and adapter. onResume
 * clears the list and the update time, so every return to the screen starts again from the first
 * page.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.adapter.TopicListAdapter;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.listener.ScrollToBottomListener;
import com.obdera.huabeisai.phone.faq.task.MyQuestionListTask;
import com.obdera.huabeisai.phone.faq.task.SonFaqListTask;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAskQuestionsListActivity extends Activity {
    private Button backButton;
    Context context;
    ListView questionListView;

    private Handler handler;
    private TextView titleView;
    List<Question> questions;
    ProgressDialog progressDialog;
    String updateTime = "";
    /**
     * Public flag set false here; nothing in this class reads or writes it again.
     */
    public boolean loadingMore = false;
    ModelApplication app;
    SQLiteDatabase database;
    /**
     * Page read by loadLocalQuestions and waiting to be appended; showLoadedQuestions appends it
     * and then sets it back to null.
     */
    List<Question> loadedQuestions;
    TopicListAdapter adapter;
    /**
     * Cleared in onDestroy so that cancelProgressDialog stops touching the dialog once the
     * activity is gone.
     */
    boolean isActive = true;
    /**
     * 是否已无免费的题目
     */
    boolean noFreeQuota = false;

    /**
     * 请求网络数据
     */
    final void requestQuestions() {
        // The server path is taken only when a network is available and the application status is
        // 1; every other case reads the local database.
        if (NetworkUtil.isNetworkAvailable(this)
                && 1 == app.getStatus()) {
            progressDialog = ProgressDialogs.create(context, getString(R.string.faq_question_list_loading));
            progressDialog.show();
            Map<String, String> hashMap = new HashMap<String, String>();
            // Ids of up to ten locally stored questions are passed along with updateTime, and the
            // count parameter below is the same "10".
            String faqIds = FaqQueries.queryRecentQuestionIds(this.database, this.updateTime, "10");

            String timestamp = DateUtil.formatDate(new Date());
            // pkey is the MD5 hex of the request time joined with a fixed suffix, so the time and
            // pkey parameters must come from the same timestamp value.
            String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
            hashMap.put("time", timestamp);
            hashMap.put("uid", app.getUserId());
            hashMap.put("pkey", pkey);
            hashMap.put("updateTime", this.updateTime);
            hashMap.put("count", "10");
            hashMap.put("faqIDs", faqIds);
            new MyQuestionListTask(this.handler).execute(hashMap);
        } else {
            loadLocalQuestions();
        }
    }

    /**
     * 请求本地的更多
     */
    final void loadLocalQuestions() {
        int mySize = questions.size();
        this.loadedQuestions = new ArrayList<Question>();
        if (mySize > 0) {
            // 获取最后一个提问时间
            String afterTime = questions.get(mySize - 1).getCreateTime();
            // Tops the list up toward ten rows. For example, with 4 questions already shown it
            // asks for 6 more; with 12 shown, i is negative and a full page of 10 is requested.
            int i = 10 - mySize;
            if (i > 0) {
                this.loadedQuestions = FaqQueries.queryQuestionsBefore(
                        this.database, i, afterTime, app.getUserId());
            } else {
                this.loadedQuestions = FaqQueries.queryQuestionsBefore(
                        this.database, 10, afterTime, app.getUserId());
            }

        } else {
            // With an empty list the same query runs with a fixed time string in place of the last
            // question's create time.
            this.loadedQuestions = FaqQueries.queryQuestionsBefore(
                    this.database, 10, "2300-01-01 01:01:01", app.getUserId());
        }
        int size = this.loadedQuestions.size();
        JSONObject json = new JSONObject();
        // Builds a JSON object that maps each faqId to its create time, skipping any question that
        // already has local answers, e.g. {"42":"<createTime>"}.
        if (this.loadedQuestions != null || size > 0) {
            for (int i = 0; i < size; i++) {
                int faqId = this.loadedQuestions.get(i).getFaqId();
                int countAnswers = FaqQueries.countAnswers(database, faqId);
                if (countAnswers > 0) {
                    continue;
                }
                try {
                    json.put(faqId + "", this.loadedQuestions.get(i)
                            .getCreateTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String faqStr = json.toString();
            if (NetworkUtil.isNetworkAvailable(this)
                    && 1 == app.getStatus()) {
                Map<String, String> hashMap = new HashMap<String, String>();
                String timestamp = DateUtil.formatDate(new Date());
                String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
                hashMap.put("pkey", pkey);
                hashMap.put("time", timestamp);
                // The single-argument URLEncoder.encode uses the platform default charset.
                hashMap.put("faqStr", URLEncoder.encode(faqStr));
                // 从网站上同步问题
                new SonFaqListTask(handler).execute(hashMap);
                return;
            }
            // When offline, or the status is not 1, message 3 is posted instead of the sync task.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 界面仍在时关闭进度框
     */
    static void cancelProgressDialog(MyAskQuestionsListActivity activity) {
        // Does nothing after onDestroy, or when no dialog was created or it is no longer showing.
        if (activity.isActive && activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
    }

    /**
     * 标记是否已有回复,追加到列表并刷新
     */
    static void showLoadedQuestions(MyAskQuestionsListActivity activity) {
        if (activity.loadedQuestions != null) {
            int size = activity.loadedQuestions.size();
            for (int i = 0; i < size; i++) {
                int faqId = activity.loadedQuestions.get(i).getFaqId();
                // sortNo becomes 1 when the question already has local answers, otherwise 0.
                if (FaqQueries.countAnswers(activity.database, faqId) > 0) {
                    activity.loadedQuestions.get(i).setSortNo(1);
                } else {
                    activity.loadedQuestions.get(i).setSortNo(0);
                }
            }
            // The adapter holds this same list object, so after the first page only
            // notifyDataSetChanged is needed.
            activity.questions.addAll(activity.loadedQuestions);
            if (activity.adapter == null) {
                activity.adapter = new TopicListAdapter(activity.context, activity.questions);
                activity.questionListView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
            // Resetting to null makes a repeated call a no-op instead of appending the same page
            // twice.
            activity.loadedQuestions = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_myquestion);
        this.context = this;
        this.app = (ModelApplication) this.getApplicationContext();
        this.database = DatabaseManager.getDatabase();
        this.questions = new ArrayList<Question>();
        // Read from the "freeIsNull" intent extra, with false when it is absent.
        noFreeQuota = this.getIntent().getBooleanExtra("freeIsNull", false);
        questionListView = (ListView) findViewById(R.id.myquestion_list);
        backButton = (Button) findViewById(R.id.back_btn);
        this.titleView = (TextView) this.findViewById(R.id.header_text);
        this.titleView.setText(R.string.faq_myquestion_title);
        this.handler = new AskQuestionsListHandler(this);
        backButton.setOnClickListener(this.clickListener);
        questionListView.setOnItemClickListener(new MyQuestionItemClickListener(this));
        // Scroll-to-bottom events reach LoadMoreCallback through ScrollToBottomListener.
        LoadMoreCallback callback = new LoadMoreCallback(this);
        ScrollToBottomListener scrollToBottomListener = new ScrollToBottomListener(callback);
        questionListView.setOnScrollListener(scrollToBottomListener);
    }

    private View.OnClickListener clickListener = new MyQuestionsCloseListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this.context);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this.context);
        // Reads static state that MyCourseActivity sets in its own onCreate and owns.
        if (MyCourseActivity.isFree
                && MyCourseActivity.unsyncedCount <= 0) {
            sendBroadcast(new Intent("cdel.faq.success.questionlist"));
        }
        // The reload restarts from the beginning: updateTime is emptied and the list is cleared
        // before requestQuestions runs.
        updateTime = "";
        if (questions != null) {
            questions.clear();
        }
        requestQuestions();
    }
}
