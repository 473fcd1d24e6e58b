/*
 * Favorites screen with two levels: the courses that hold favorite questions of the current user,
 * and, once a course is picked, that course's chapters with their favorite counts. Listener
 * objects built with this activity call back into showChapters, openChapterExam, clearChapterMode
 * and syncFavorites. The showingChapters flag records which level is visible, so onRestart reloads
 * the right data. Rows are carried in PartInfo and ExamQuestion objects whose fields are reused
 * for course and chapter columns. The sync button sends a date-keyed request through an upload
 * task that reports to syncHandler.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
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
import com.obdera.huabeisai.phone.exam.sync.FavoriteUploadTask;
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

public class FavoriteActivity extends Activity {
	private static final View emptyView = null;

	/**
	 * Returns the _id of the first qz_paper row for the chapter, or 0 when the chapter has no
	 * paper.
	 */
	public static int findPaperIdByChapter(final SQLiteDatabase database, final String chapterId) {
		final Cursor cursor = database.rawQuery("select _id from qz_paper where chapterid = ?",
				new String[] { String.valueOf(chapterId) });
		int res = 0;
		if (cursor.moveToNext()) {
			res = cursor.getInt(0);
		} else {
			res = 0;
		}
		cursor.close();
		return res;
	}

	/**
	 * Groups the user's favorites in one course by chapter. Each ExamQuestion carries the distinct
	 * question count as text in optionE, the chapter _id in questionId, the chapter name in answer
	 * and the latest createtime in optionC. openChapterExam reads questionId and answer back in
	 * these roles.
	 */
	static List loadFavoriteChapters(final SQLiteDatabase database, final String courseId,
			final String userId) {
		final ArrayList res = new ArrayList();
		final Cursor cursor = database
				.rawQuery(
						"select count(distinct(b.questionid)),a._id,a.chaptername,max(b.createtime) from qz_chapter as a inner join qz_member_fav_ques as b on a._id = b.chapterid where a.courseid = ? and b.userid = ? group by a._id",
						new String[] { String.valueOf(courseId), String.valueOf(userId) });
		while (cursor.moveToNext()) {
			final ExamQuestion chapter = new ExamQuestion();
			chapter.setOptionE("" + cursor.getInt(0));
			chapter.setQuestionId(cursor.getString(1));
			chapter.setAnswer(cursor.getString(2));
			chapter.setOptionC(cursor.getString(3));
			res.add(chapter);
		}
		cursor.close();
		return res;
	}

	private View.OnClickListener backClickListener = new FavoriteBackClickListener(this);

	private AdapterView.OnItemClickListener chapterClickListener = new FavoriteFolderItemClickListener(
			this);

	private AdapterView.OnItemClickListener courseClickListener = new FavoriteItemClickListener(
			this);

	private View.OnClickListener syncClickListener = new FavoriteSyncClickListener(this);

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

	String courseId;

	int paperId;

	Integer siteCourseId;

	Handler syncHandler;

	ProgressDialog progressDialog;

	boolean showingChapters = false;

	/**
	 * Lists the site courses that have favorites for the current user. Each PartInfo holds the
	 * courseid in paperId, the sitecourseid in userId and the site course name in partId. An
	 * adapter already on the list is refreshed in place; otherwise one is created on the first
	 * load.
	 */
	private void loadFavoriteCourses() {
		final String userId = app.getUserId();

		final List list = new ArrayList();
		final Cursor cursor = database
				.rawQuery(
						"select distinct(a.courseid),a.sitecourseid ,a.sitecoursename from qz_site_course as a inner join  qz_member_fav_ques as b on a.sitecourseid = b.sitecourseid where b.userid = ?",
						new String[] { String.valueOf(userId) });
		while (cursor.moveToNext()) {

			final com.obdera.huabeisai.phone.exam.model.PartInfo course = new com.obdera.huabeisai.phone.exam.model.PartInfo();
			course.setPaperId(cursor.getString(0));
			course.setUserId(cursor.getString(1));
			course.setPartId(cursor.getString(2));
			list.add(course);
		}
		cursor.close();
		courses = list;
		courseAdapter = (CourseListAdapter) courseList.getAdapter();
		if (courseAdapter == null) {
			courseAdapter = new CourseListAdapter(this, courses);
			courseList.setAdapter(courseAdapter);
		} else {
			courseAdapter.setParts(courses);
			courseAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Moves to the chapter level for one course. It loads the course's chapters, hides the course
	 * list, shows the chapter panel and sets showingChapters so that onRestart reloads the
	 * chapters as well.
	 */
	void showChapters(final String courseId, final String courseName) {
		this.courseName = courseName;
		titleView.setText(courseName);
		this.courseId = courseId;
		chapters = loadFavoriteChapters(database, courseId, app.getUserId());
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
	 * selectedChapter must already hold a chapter row, and its questionId must parse as an
	 * integer, or Integer.valueOf throws NumberFormatException. paperId is 0 when the chapter has
	 * no paper.
	 */
	void openChapterExam() {
		paperId = findPaperIdByChapter(database, selectedChapter.getQuestionId());
		final Intent intent = new Intent(this, ExamFavoriteActivity.class);
		intent.putExtra("paperID", paperId);
		intent.putExtra("courseName", courseName);
		intent.putExtra("chapterName", selectedChapter.getAnswer());
		intent.putExtra("chapterID", Integer.valueOf(selectedChapter.getQuestionId()));
		intent.putExtra("siteCourseId", siteCourseId);
		startActivity(intent);
	}

	/**
	 * Only resets the flag; it does not change which list is visible.
	 */
	void clearChapterMode() {
		showingChapters = false;
	}

	/**
	 * Syncing requires login mode 1 and an available network. If either is missing, only a toast
	 * is shown and nothing is sent.
	 */
	void syncFavorites() {
		if (app.getLoginMode() != 1) {
			ToastUtils.show(getApplicationContext(), "请在线登录后再同步数据");
		} else if (NetworkUtil.isNetworkAvailable(this)) {
			// The dialog is kept in progressDialog, and this method does not dismiss it.
			progressDialog = ProgressDialogs.createProgressDialog(this, "同步中，请稍候...");
			progressDialog.show();
			final Map map = new HashMap();
			// The date is formatted as yyyy-MM-dd, so the pkey hash is the same for every request
			// made on one calendar day.
			final String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// request key: hash of the current date followed by the shared salt
			map.put("pkey", Md5Util.md5Utf8Hex(time + "PKEY_SALT_PLACEHOLDER"));
			map.put("time", time);
			map.put("userID", app.getUserId());
			new FavoriteUploadTask(syncHandler).execute(new Map[] { map });
		} else {
			ToastUtils.show(this, "网络错误");
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_favorite_folder);
		app = ((ModelApplication) getApplicationContext());
		database = DatabaseManager.getDatabase();
		titleView = (TextView) findViewById(R.id.qz_course_name);
		courseList = (ListView) findViewById(R.id.course_list);
		chapterList = (ListView) findViewById(R.id.chapter_list);
		backButton = (Button) findViewById(R.id.selectitle_back_btn1);
		syncButton = (Button) findViewById(R.id.btbready);
		chapterPanel = findViewById(R.id.list_panel);
		syncButton.setVisibility(View.VISIBLE);
		syncButton.setBackgroundResource(R.drawable.bss_circle_btn);
		titleView.setText("收藏夹");
		backButton.setOnClickListener(backClickListener);
		syncButton.setOnClickListener(syncClickListener);
		courseList.setOnItemClickListener(courseClickListener);
		chapterList.setOnItemClickListener(chapterClickListener);
		// Set up before any sync click can start an upload task that reports to it.
		syncHandler = new FavoriteSyncHandler(this);
		loadFavoriteCourses();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		// On return from another screen, the chapter counts are rebuilt first if the chapter level
		// is showing, and the course list is reloaded in either case.
		if (showingChapters) {
			chapters = loadFavoriteChapters(database, courseId, app.getUserId());
			bindChapterAdapter();
		}
		loadFavoriteCourses();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
}
