/*
 * Wrong-question center screen, built like the favorites screen but reading
 * qz_member_question_error instead of the favorites table and opening ExamMistakeActivity for a
 * chapter. The course list is loaded first, and a course pick calls showChapters to switch to that
 * course's chapters. The showingChapters flag tells onRestart whether the chapter list must also
 * be reloaded. Syncing can be preceded by a confirmation dialog and sends a date-keyed request
 * through an upload task that reports to syncHandler.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.ChapterListAdapter;
import com.obdera.huabeisai.phone.exam.adapter.CourseListAdapter;
import com.obdera.huabeisai.phone.exam.model.ExamQuestion;
import com.obdera.huabeisai.phone.exam.sync.MistakeUploadTask;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.stats.agent.StatsAgent;

public class MistakeActivity extends Activity {
	/**
	 * Groups the user's wrong answers in one course by chapter. Each ExamQuestion carries the
	 * distinct question count as text in optionE, the chapter _id in questionId, the chapter name
	 * in answer and the latest createtime in optionC.
	 */
	static List loadMistakeChapters(final SQLiteDatabase database, final String courseId,
			final String userId) {
		final ArrayList res = new ArrayList();
		final Cursor cursor = database
				.rawQuery(
						"select count(distinct(b.questionid)),a._id,a.chaptername,max(b.createtime) from qz_chapter as a inner join qz_member_question_error as b on a._id = b.chapterid where a.courseid = ? and b.userid = ? group by a._id",
						new String[] { String.valueOf(courseId), String.valueOf(userId) });
		while (cursor.moveToNext()) {
			ExamQuestion chapter = new ExamQuestion();
			chapter.setOptionE("" + cursor.getInt(0));
			chapter.setQuestionId(cursor.getString(1));
			chapter.setAnswer(cursor.getString(2));
			chapter.setOptionC(cursor.getString(3));
			res.add(chapter);
		}
		cursor.close();
		return res;
	}

	private View.OnClickListener backClickListener = new MistakeBackClickListener(this);

	private AdapterView.OnItemClickListener chapterClickListener = new MistakeChapterClickListener(
			this);

	private AdapterView.OnItemClickListener courseClickListener = new MistakeItemClickListener(
			this);

	private View.OnClickListener syncClickListener = new MistakeSyncClickListener(this);

	private Button backButton;

	private Button syncButton;

	TextView titleView;

	private List courses;

	ListView courseList;

	private ListView chapterList;

	SQLiteDatabase database;

	ModelApplication app;

	CourseListAdapter courseAdapter;

	ChapterListAdapter chapterAdapter;

	List chapters;

	View chapterPanel;

	ExamQuestion selectedChapter;

	String courseName;

	Integer siteCourseId;

	String courseId;

	int paperId;

	ProgressDialog progressDialog;

	Handler syncHandler;

	boolean showingChapters = false;

	/**
	 * Unlike the favorites screen, this creates a new CourseListAdapter on every load, replacing
	 * the one already set. Each PartInfo holds the courseid in paperId, the sitecourseid in userId
	 * and the site course name in partId.
	 */
	private void loadMistakeCourses() {
		String userId = app.getUserId();
		List list = new ArrayList();
		Cursor cursor = null;
		cursor = database
				.rawQuery(
						"select distinct(a.courseid),a.sitecourseid ,a.sitecoursename from qz_site_course as a inner join  qz_member_question_error as b on a.sitecourseid = b.sitecourseid where b.userid = ?",
						new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {
			com.obdera.huabeisai.phone.exam.model.PartInfo partInfo = new com.obdera.huabeisai.phone.exam.model.PartInfo();
			partInfo.setPaperId(cursor.getString(0));
			partInfo.setUserId(cursor.getString(1));
			partInfo.setPartId(cursor.getString(2));
			list.add(partInfo);
		}
		cursor.close();
		courses = list;
		courseAdapter = new CourseListAdapter(this, courses);
		courseList.setAdapter(courseAdapter);
	}

	/**
	 * Loads the chosen course's chapters, hides the course list, shows the chapter panel and sets
	 * showingChapters for onRestart.
	 */
	void showChapters(String courseId, String courseName) {
		this.courseName = courseName;
		titleView.setText(courseName);
		this.courseId = courseId;
		chapters = loadMistakeChapters(database, this.courseId, app.getUserId());
		bindChapterAdapter();
		courseList.setVisibility(View.GONE);
		chapterPanel.setVisibility(View.VISIBLE);
		showingChapters = true;
	}

	final void bindChapterAdapter() {
		chapterAdapter = new ChapterListAdapter(this, chapters);
		chapterList.setAdapter(chapterAdapter);
	}

	/**
	 * Reuses the favorites paper lookup, so paperId is 0 when the chapter has no paper.
	 * selectedChapter must already be set, and its questionId must parse as an integer for
	 * Integer.valueOf.
	 */
	void openChapterExam() {
		paperId = FavoriteActivity.findPaperIdByChapter(database, selectedChapter.getQuestionId());
		Intent intent = new Intent(this, ExamMistakeActivity.class);
		intent.putExtra("paperID", paperId);
		intent.putExtra("courseName", courseName);
		intent.putExtra("chapterName", selectedChapter.getAnswer());
		intent.putExtra("chapterID", Integer.valueOf(selectedChapter.getQuestionId()));
		intent.putExtra("siteCourseId", siteCourseId);
		startActivity(intent);
	}

	/**
	 * 询问是否同步错题，确定后开始同步
	 */
	final void showSyncAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("同步提示");
		builder.setMessage("确定要同步错题吗?");
		// Confirming hands over to MistakeSyncConfirmListener; cancelling only closes the dialog.
		builder.setPositiveButton("同步", new MistakeSyncConfirmListener(this));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	void clearChapterMode() {
		showingChapters = false;
	}

	/**
	 * Sync requires login mode 1 and an available network, and otherwise only a toast is shown.
	 * The progress dialog stays in a field and is not dismissed here.
	 */
	void syncMistakes() {
		if (app.getLoginMode() != 1) {
			ToastUtils.show(getApplicationContext(), "请在线登录后再同步数据");
		} else if (NetworkUtil.isNetworkAvailable(this)) {
			progressDialog = ProgressDialogs.createProgressDialog(this, "同步中，请稍候...");
			progressDialog.show();
			Map map = new HashMap();
			// The date is formatted as yyyy-MM-dd, so the pkey hash is the same for every request
			// on one calendar day.
			String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// request key: hash of the current date followed by the shared salt
			map.put("pkey", Md5Util.md5Utf8Hex(time + "PKEY_SALT_PLACEHOLDER"));
			map.put("time", time);
			map.put("userID", app.getUserId());
			new MistakeUploadTask(syncHandler).execute(new Map[] { map });
		} else {
			ToastUtils.show(this, "网络错误");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_mistake_folder);
		app = ((ModelApplication) getApplicationContext());
		database = DatabaseManager.getDatabase();
		titleView = (TextView) findViewById(R.id.qz_course_name);
		courseList = (ListView) findViewById(R.id.course_list);
		chapterList = (ListView) findViewById(R.id.chapter_list);
		backButton = (Button) findViewById(R.id.selectitle_back_btn1);
		syncButton = (Button) findViewById(R.id.btbready);
		syncButton.setVisibility(View.VISIBLE);
		syncButton.setBackgroundResource(R.drawable.bss_circle_btn);
		chapterPanel = findViewById(R.id.list_panel);
		titleView.setText("错题中心");
		backButton.setOnClickListener(backClickListener);
		syncButton.setOnClickListener(syncClickListener);
		courseList.setOnItemClickListener(courseClickListener);
		chapterList.setOnItemClickListener(chapterClickListener);
		// Set up before any sync click can start an upload task that reports to it.
		syncHandler = new MistakeSyncHandler(this);
		loadMistakeCourses();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		// Reloads chapter counts first when the chapter level is visible, then always rebuilds the
		// course list.
		if (showingChapters) {
			chapters = loadMistakeChapters(database, courseId, app.getUserId());
			bindChapterAdapter();
		}
		loadMistakeCourses();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
}
