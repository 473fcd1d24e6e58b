/*
 * Shows the questions under one topic, given by the Question extra, and lets the user add a
 * question or rate answers. Online with status 1, onCreate sends MyQuestionPageTask with up to
 * pageSize locally stored question ids; otherwise it posts message 1. The static helpers are
 * called through the handler and the scroll callback. They sync locally pending questions with the
 * server and page questions out of the local database into the shared list behind AnswerAdapter.
 * rateQuestion sends a score through SyncTask and passes the row position along for the handler.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.adapter.AnswerAdapter;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.listener.ScrollToBottomListener;
import com.obdera.huabeisai.phone.faq.task.MyQuestionPageTask;
import com.obdera.huabeisai.phone.faq.task.SonFaqListTask;
import com.obdera.huabeisai.phone.faq.task.SyncTask;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题列表(可追加问题)<br>
 */
public class QuestionActivity extends Activity {
    ListView questionListView;
    Context context;
    private Button backButton;
    ModelApplication app;
    private Button topButton;
    private TextView headerText;
    private TextView titleText;
    Handler handler;
    // 问题列表需要的课程编号
    int topicId;
    // 显示个数
    int pageSize=100;
    // 问题列表
    List questions;
    // 当前问题
    Question question;
    AnswerAdapter questionAdapter;
    SQLiteDatabase database;
    ProgressDialog progressDialog;
    // 记录请求时间戳
    String requestTime=String.valueOf(System.currentTimeMillis());
    // 是否有加载
    public static boolean hasLoaded = false;

    /**
     * 同步本地问题
     */
    static void syncQuestions(QuestionActivity activity, int topicId) {
        if (NetworkUtil.isNetworkAvailable(activity)
                && 1 == activity.app.getStatus()) {
            // An empty or null list uses the current time as the cutoff; otherwise it uses the
            // create time of the last question shown.
            String lastTime = activity.questions == null || activity.questions.isEmpty() ? DateUtil.formatDate(new Date())
                    : ((Question) activity.questions.get(activity.questions.size() - 1)).getCreateTime();
            String faqStr = FaqQueries.queryPendingCreateTimesJson(activity.database, topicId, lastTime, activity.pageSize,
                    activity.app.getUserId());
            Map<String, String> hashMap = new HashMap<String, String>();
            String timestamp = DateUtil.formatDate(new Date());
            hashMap.put("pkey", Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET"));
            hashMap.put("time", timestamp);
            // The JSON of pending create times is URL-encoded with the platform default charset
            // before it goes to SonFaqListTask.
            hashMap.put("faqStr", URLEncoder.encode(faqStr));
            new SonFaqListTask(activity.handler).execute(hashMap);
        } else {
            // When offline, or the status is not 1, message 3 is posted instead.
            activity.handler.sendEmptyMessage(3);
        }
    }

    /**
     * 读取本地问题并刷新列表
     */
    static void loadLocalQuestions(QuestionActivity activity, int topicId) {
        if (activity.questions == null) {
            activity.questions = new ArrayList<Question>();
            // The first page is read with the current time as its cutoff.
            activity.questions = FaqQueries.queryQuestions(activity.database, DateUtil.formatDate(new Date()),
                    activity.app.getUserId(), activity.pageSize, topicId);
        } else {
            int size = activity.questions.size();
            if (size > 0) {
                List current = activity.questions;
                // The next page starts from the last question's create time and is appended. An
                // empty list has no cutoff, so nothing is added.
                size--;
                String lastTime = ((Question) current.get(size)).getCreateTime();
                activity.questions.addAll(FaqQueries.queryQuestions(activity.database, lastTime,
                        activity.app.getUserId(), activity.pageSize, topicId));
            }
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        // The adapter keeps this list object, so appended pages need only notifyDataSetChanged.
        if (activity.questionAdapter == null) {
            activity.questionAdapter = new AnswerAdapter(activity, activity.questions);
            activity.questionListView.setAdapter(activity.questionAdapter);
        } else {
            activity.questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.faq_activity_question);
        question = (Question) getIntent().getSerializableExtra("question");
        handler=new QuestionHandler(this);
        this.context = this;
        app = (ModelApplication) this.getApplicationContext();
        database = DatabaseManager.getDatabase();
        // A missing "question" extra makes this line throw, because the topic id is read from it
        // with no null check.
        this.topicId = question.getTopicId();

        if (NetworkUtil.isNetworkAvailable(this)
                && 1 == app.getStatus()) {
            progressDialog = ProgressDialogs.create(context,
                    "正在获取数据");
            progressDialog.show();
            // 获取最后一次回答时间
            String replyTime = questions == null ? DateUtil.formatDate(new Date()) : ((Question) questions.get(questions.size()-1)).getCreateTime();
            // Ids of up to pageSize local questions for this topic, for the current user.
            String faqIds = FaqQueries.queryQuestionIds(database, topicId, app.getUserId(),pageSize);

            Map<String, String> hashMap = new HashMap<String, String>();
            String timestamp = DateUtil.formatDate(new Date());
            String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
            hashMap.put("uid", app.getUserId());
            hashMap.put("time", timestamp);
            hashMap.put("pkey", pkey);
            hashMap.put("topicID", topicId + "");
            hashMap.put("updateTime", replyTime);
            hashMap.put("count", pageSize+"");
            hashMap.put("faqIDs", faqIds);
            new MyQuestionPageTask(handler).execute(hashMap);
        } else {
            // The message is handled after onCreate returns, so questionListView is already bound
            // when the handler runs.
            handler.sendEmptyMessage(1);
        }
        questionListView = (ListView) findViewById(R.id.question_list);
        topButton = (Button) findViewById(R.id.action_btn);
        topButton.setVisibility(View.VISIBLE);
        topButton.setBackgroundResource(R.drawable.ask_bg);
        backButton = (Button) findViewById(R.id.back_btn);
        headerText = (TextView) this.findViewById(R.id.header_text);
        headerText.setText(getString(R.string.faq_question_title));
        titleText = (TextView) this.findViewById(R.id.question_title);
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(new QuestionCloseClickListener(this));
        topButton.setOnClickListener(new AskClickListener(this));
        RefreshCallback refreshCallback = new RefreshCallback(this);
        ScrollToBottomListener scrollToBottomListener = new ScrollToBottomListener(refreshCallback);
        questionListView.setOnScrollListener(scrollToBottomListener);
    }

    /**
     * 评分
     *
     * @param q
     * @param position
     * @param score
     * @Title: rateQuestion
     */

    public final void rateQuestion(Question q, int position, int score) {
        if (NetworkUtil.isNetworkAvailable(this)
                && 1 == app.getStatus()) {
            Map<String, String> hashMap = new HashMap<String, String>();
            String timestamp = DateUtil.formatDate(new Date());
            String pkey = Md5Util.md5Utf8Hex(timestamp + "PKEY_SECRET");
            // The uid parameter is filled from q.getReplyCount(), not from the user id.
            hashMap.put("uid", q.getReplyCount() + "");
            hashMap.put("time", timestamp);
            hashMap.put("pkey", pkey);
            hashMap.put("faqID", "" + q.getFaqId());
            hashMap.put("boardID", "" + q.getBoardId());
            hashMap.put("score", score + "");
            // Passes the row position so the handler can find the rated row when the task reports
            // back.
            new SyncTask(handler, position).execute(hashMap);
        } else {
            // Status 0 gets the vip_null toast; any other failure, including being offline, gets
            // the cannot-operate toast.
            if (app.getStatus() == 0) {
                ToastUtils.showToast(context,
                        R.string.join_faq_operation_vip_null);
            } else {
                ToastUtils.showToast(context,
                        R.string.join_faq_operation_cannot);
            }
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
    }
}
