/*
 * Shows a user's exam courses in an expandable list, lets the user pick an exam center under a
 * course, and then lists that center's open papers so one can be started in ExamActivity. Each
 * sync step reads the newest createtime from a local SQLite table, falling back to a fixed early
 * timestamp, and starts an async task with that time and the shared handler.
 * PracticeMessageHandler then processes the results. When the device is offline or the app status
 * is not 1, the same screens are filled straight from the local tables. Fields such as centerId,
 * courseName, siteCourseId and selectedPaper carry the current selection from the listeners and
 * selectCenter through to startExam.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.CourseExpandableAdapter;
import com.obdera.huabeisai.phone.exam.adapter.PaperListAdapter;
import com.obdera.huabeisai.phone.exam.model.ExamPaper;
import com.obdera.huabeisai.phone.exam.model.PartInfo;
import com.obdera.huabeisai.phone.exam.model.QuestionDetail;
import com.obdera.huabeisai.phone.exam.sync.CenterSyncTask;
import com.obdera.huabeisai.phone.exam.sync.ChapterListSyncTask;
import com.obdera.huabeisai.phone.exam.sync.ChapterSyncTask;
import com.obdera.huabeisai.phone.exam.sync.SiteCourseSyncTask;
import com.obdera.huabeisai.phone.exam.sync.UpdateTask;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.stats.agent.StatsAgent;

public class PracticeActivity extends Activity {
	PracticeActivity self;
	TextView titleText;

	ImageView imageView;
	ProgressBar progressBar;
	View contentView;
	ExpandableListView expandableList;
	private Button actionButton;

	private SiteCourseSyncTask siteCourseSyncTask;
	/**
	 * Set by selectCenter and passed to ExamActivity as the "siteCourseId" extra.
	 */
	int siteCourseId;
	/**
	 * Raw list of QuestionDetail rows built by queryPaperViews; showPaperList binds whatever is
	 * stored here, so it must be assigned first.
	 */
	List paperViews;
	ListView paperListView;
	TextView subtitleText;
	CourseExpandableAdapter courseAdapter;
	PaperListAdapter paperAdapter;
	Handler handler;
	/**
	 * In the offline load, siteCourses and centerLists are filled in step, so centerLists.get(i)
	 * holds the centers for siteCourses.get(i). Both lists are handed together to
	 * CourseExpandableAdapter.
	 */
	protected List<PartInfo> siteCourses;
	List<List<ExamPaper>> centerLists;
	String centerId, courseName;// 目前选中的中心编号，课程名称
	QuestionDetail selectedPaper;// 目前选中的试卷
	SQLiteDatabase database;
	ModelApplication app;
	protected ProgressDialog progressDialog;
	/**
	 * These listeners are created during field initialization, before onCreate runs, so they
	 * receive the activity before any view has been looked up.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new PracticeGroupClickListener(
			this);
	private ExpandableListView.OnChildClickListener childClickListener = new PracticeChildClickListener(
			this);
	private View.OnClickListener backClickListener = new PracticeBackClickListener(
			this);

	/**
	 * 根据用户编号，查询课程信息，包括课程编号，网站课程编号，课程名称
	 * 
	 * @param database
	 *            数据库
	 * @param userId
	 *            用户编号
	 * @return 课程信息
	 */
	public static List querySiteCourses(SQLiteDatabase database, String userId) {
		// Only rows with status = 1 for this user are returned. Both ids are read as ints and
		// stored as decimal text, so a courseid of 42 becomes "42".
		Cursor cursor = database
				.rawQuery(
						"select courseid,sitecourseid,sitecoursename from qz_site_course  where status = 1 and uid = ?",
						new String[] { String.valueOf(userId) });
		List siteCourses = new ArrayList();
		while (cursor.moveToNext()) {
			PartInfo siteCourse = new PartInfo();
			siteCourse.setCourseId(new StringBuilder(String.valueOf(cursor.getInt(0)))
					.toString());
			siteCourse.setSiteCourseId(new StringBuilder(String.valueOf(cursor.getInt(1)))
					.toString());
			siteCourse.setSiteCourseName(cursor.getString(2));
			siteCourses.add(siteCourse);
		}
		cursor.close();
		return siteCourses;
	}

	/**
	 * 在线时同步课程的章节数据
	 */
	static void syncChapters(PracticeActivity activity, String courseId) {
		// Nothing happens unless the device is connected and the app status is 1. There is no
		// offline fallback here, so offline chapters come only from what is already stored.
		if (NetworkUtil.isConnected(activity) && activity.app.getStatus() == 1) {
			Cursor cursor = activity.database.rawQuery(
					"select createtime from qz_chapter where courseid = ? order by createtime desc",
					new String[] { String.valueOf(courseId) });
			// Used when the course has no chapter rows yet, so the request asks for everything
			// newer than this early time. Otherwise the first row of the descending order gives
			// the newest createtime.
			String chapterTime = "1999-01-01 00:00:00";
			if (cursor.moveToNext()) {
				chapterTime = cursor.getString(0);
			}
			cursor.close();
			Map params = new HashMap();
			// The key here uses day precision ("yyyy-MM-dd"), while loadSiteCourses formats the
			// time to the second. Each request's pkey is derived from the same string it sends as
			// "time".
			String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// pkey is the MD5 hex of the date string joined with a fixed suffix. Changing either
			// part changes the key the server receives.
			String pkey = Md5Util.md5Utf8Hex(dateStr + "PKEY_SALT_PLACEHOLDER");
			params.put("courseID", courseId);
			params.put("updateTime", chapterTime);
			params.put("pkey", pkey);
			params.put("time", dateStr);
			// The chapter task and the chapter-list task run independently. Both report to the
			// same handler.
			new ChapterSyncTask(activity.handler).execute(new Map[] { params });
			Cursor listCursor = activity.database.rawQuery(
					"select createtime from qz_chapterlist where courseid = ? order by createtime desc",
					new String[] { String.valueOf(courseId) });
			String chapterListTime = "1999-01-01 00:00:00";
			if (listCursor.moveToNext()) {
				chapterListTime = listCursor.getString(0);
			}
			listCursor.close();
			// This copies the map from the chapter request and changes only updateTime. courseID,
			// pkey and time stay the same for both tasks.
			params = new HashMap(params);
			params.put("updateTime", chapterListTime);
			new ChapterListSyncTask(activity.handler).execute(new Map[] { params });
		}
	}

	/**
	 * 在线时同步课程下的中心数据
	 */
	static void syncCenters(PracticeActivity activity, String courseId,
			int groupPosition) {
		// Same guard as syncChapters: when offline or when status is not 1, no center request is
		// made.
		if (NetworkUtil.isConnected(activity) && activity.app.getStatus() == 1) {
			Cursor cursor = activity.database.rawQuery(
					"select createtime from qz_center  where courseid = ? order by createtime desc",
					new String[] { String.valueOf(courseId) });
			String time = "1999-01-01 00:00:00";
			if (cursor.moveToNext()) {
				time = cursor.getString(0);
			}
			cursor.close();
			Map params = new HashMap();
			String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String pkey = Md5Util.md5Utf8Hex(dateStr + "PKEY_SALT_PLACEHOLDER");
			params.put("courseID", courseId);
			params.put("updateTime", time);
			params.put("pkey", pkey);
			params.put("time", dateStr);
			// groupPosition is forwarded to the task along with the handler.
			new CenterSyncTask(activity.handler, groupPosition).execute(new Map[] { params });
		}
	}

	/**
	 * 按试卷中最新题目的时间请求更新试题
	 */
	static void loadPaperQuestions(PracticeActivity activity,
			String paperViewId, String paperId) {
		// The update time is the newest createtime of questions linked to paperId, but the request
		// identifies the paper by paperViewId. Both ids must therefore refer to the same paper.
		String time = queryLatestQuestionTime(activity.database, paperId);
		Map params = new HashMap();
		UpdateTask task = new UpdateTask(activity.getApplicationContext(),
				activity.handler, 9);
		params.put("paperViewID", paperViewId);
		params.put("updateTime", time);
		task.execute(params);
	}

	/**
	 * 选中中心：在线时同步试卷数据，离线时显示本地试卷列表
	 */
	static void selectCenter(PracticeActivity activity, String centerId,
			String centerName, String courseName, int siteCourseId) {
		// The selection is stored before branching, so both the online and offline paths, and
		// later startExam, see the same center, course name and site course id.
		activity.centerId = centerId;
		activity.courseName = courseName;
		activity.siteCourseId = siteCourseId;
		// Online, three update tasks are started (paper, paper view, part), each with its own
		// newest-createtime lower bound for this center.
		if (NetworkUtil.isConnected(activity) && activity.app.getStatus() == 1) {
			ToastUtils.showMessage(activity, "正在获取数据请稍后...");
			Cursor paperCursor = activity.database.rawQuery(
					"select createtime from qz_paper where centerId = ? order by createtime desc",
					new String[] { String.valueOf(centerId) });
			String paperTime = "1999-01-01 00:00:00";
			if (paperCursor.moveToNext()) {
				paperTime = paperCursor.getString(0);
			}
			paperCursor.close();
			Cursor paperViewCursor = activity.database.rawQuery(
					"select createtime from qz_paper_view where centerId = ? order by createtime desc",
					new String[] { String.valueOf(centerId) });
			String paperViewTime = "1999-01-01 00:00:00";
			if (paperViewCursor.moveToNext()) {
				paperViewTime = paperViewCursor.getString(0);
			}
			paperViewCursor.close();
			Map params = new HashMap();
			UpdateTask paperTask = new UpdateTask(
					activity.getApplicationContext(), activity.handler, 6);
			UpdateTask paperViewTask = new UpdateTask(
					activity.getApplicationContext(), activity.handler, 7);
			params.put("centerID", centerId);
			params.put("updateTime", paperTime);
			paperTask.execute(params);
			// The paper-view task gets a copy of this map. Only updateTime is changed between the two
			// execute calls.
			params = new HashMap(params);
			params.put("updateTime", paperViewTime);
			paperViewTask.execute(params);
			// Parts have no center column, so they are joined to their papers; this picks the
			// newest part among the papers of this center.
			Cursor partCursor = activity.database.rawQuery(
					"select a.createtime from qz_paper_part as a inner join qz_paper as b on a.paperid = b._id where b.centerid = ? order by a.createtime desc",
					new String[] { String.valueOf(centerId) });
			String partTime = "1999-01-01 00:00:00";
			if (partCursor.moveToNext()) {
				partTime = partCursor.getString(0);
			}
			partCursor.close();
			Map partParams = new HashMap();
			UpdateTask partTask = new UpdateTask(
					activity.getApplicationContext(), activity.handler, 8);
			partParams.put("centerID", centerId);
			partParams.put("updateTime", partTime);
			partTask.execute(partParams);
			// On this path the course list is hidden and the titles are set, but no paper list is
			// bound here.
			activity.titleText.setText(courseName);
			activity.subtitleText.setText(centerName);
			activity.expandableList.setVisibility(View.GONE);
		} else {
			// Offline, only locally stored open paper views for this center can be shown.
			activity.paperViews = queryPaperViews(activity.database, centerId);
			if (activity.paperViews.size() > 0) {
				activity.showPaperList();
				activity.titleText.setText(courseName);
				activity.subtitleText.setText(centerName);
				activity.expandableList.setVisibility(View.GONE);
			} else {
				Toast.makeText(activity.getApplicationContext(), "请在线登录",
						Toast.LENGTH_SHORT).show();
				activity.progressBar.setVisibility(View.GONE);
				activity.expandableList.setVisibility(View.VISIBLE);
				activity.contentView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据课程编号，查询已开放的中心信息，包括中心编号，中心名称
	 * 
	 * @param database
	 *            数据库
	 * @param courseId
	 *            课程编号
	 * @return 中心信息
	 */
	public static List queryCenters(SQLiteDatabase database, String courseId) {
		// Only centers with openstatus = 1 are listed. Center ids are read as ints and stored as
		// text.
		Cursor cursor = database
				.rawQuery(
						"select centerid,centername from qz_center  where openstatus = 1 and courseid = ?",
						new String[] { String.valueOf(courseId) });
		List centers = new ArrayList();
		while (cursor.moveToNext()) {
			ExamPaper center = new ExamPaper();
			center.setCenterId(new StringBuilder(String.valueOf(cursor.getInt(0)))
					.toString());
			center.setCenterName(cursor.getString(1));
			centers.add(center);
		}
		cursor.close();
		return centers;
	}

	/**
	 * 显示课程列表
	 */
	final void showCourseList() {
		progressBar.setVisibility(View.GONE);

		// getExpandableListAdapter is null before the first setAdapter. A new adapter is built
		// when there is none or it has no groups; otherwise the existing one is refreshed over the
		// current lists.
		courseAdapter = (CourseExpandableAdapter) expandableList
				.getExpandableListAdapter();
		if (courseAdapter == null || courseAdapter.getGroupCount() == 0) {
			courseAdapter = new CourseExpandableAdapter(this, siteCourses,
					centerLists);
			expandableList.setAdapter(courseAdapter);
		} else {
			courseAdapter.notifyDataSetChanged();
		}

		// Offline status 0 with zero groups means nothing is stored locally, so a dialog offers to
		// log in online.
		if (app.getStatus() == 0
				&& courseAdapter.getGroupCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("本地没有数据，请在线登录")
					.setPositiveButton("确定", new PracticeLoginDialogListener(this))
					.setNegativeButton("取消", new PracticeCancelDialogListener(this));
			builder.create();
			builder.show();
		}
	}

	/**
	 * 按试卷中最新题目的时间重新请求试题
	 */
	static void reloadPaperQuestions(PracticeActivity activity,
			String paperViewId, String paperId) {
		// Same as loadPaperQuestions except that 10 is passed to UpdateTask instead of 9.
		String time = queryLatestQuestionTime(activity.database, paperId);
		Map params = new HashMap();
		UpdateTask task = new UpdateTask(activity.getApplicationContext(),
				activity.handler, 10);
		params.put("paperViewID", paperViewId);
		params.put("updateTime", time);
		task.execute(params);
	}

	/**
	 * 根据中心编号，查询已开放的试卷信息，包括试卷编号，名称
	 * 
	 * @param database
	 *            数据库
	 * @param centerId
	 *            中心编号
	 * @return 试卷信息
	 */
	public static List queryPaperViews(SQLiteDatabase database, String centerId) {
		// Only open paper views (paperOpenStatus = 1) are returned, in their sequence order.
		Cursor cursor = database
				.rawQuery(
						"select _id,papername from qz_paper_view  where paperOpenStatus = 1 and centerid = ? order by sequence",
						new String[] { String.valueOf(centerId) });
		List papers = new ArrayList();
		while (cursor.moveToNext()) {
			QuestionDetail paper = new QuestionDetail();
			paper.setId(cursor.getInt(0));
			paper.setPaperName(cursor.getString(1));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * 显示试卷列表
	 */
	final void showPaperList() {
		// A new adapter is made on each call, so paperViews is read again every time.
		progressBar.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		paperAdapter = new PaperListAdapter(getApplicationContext(), paperViews);
		paperListView.setAdapter(paperAdapter);
	}

	/**
	 * 按试卷题目关联的最新时间请求更新
	 */
	static void syncPaperQuestionLinks(PracticeActivity activity,
			String paperViewId, String paperId) {
		// Unlike loadPaperQuestions, the bound here is the newest paper–question link time rather
		// than the newest question time.
		Cursor cursor = activity.database.rawQuery(
				"select createtime from qz_paper_question where paperid = ? order by createtime desc",
				new String[] { String.valueOf(paperId) });
		String time = "1999-01-01 00:00:00";
		if (cursor.moveToNext()) {
			time = cursor.getString(0);
		}
		cursor.close();
		Map params = new HashMap();
		UpdateTask task = new UpdateTask(activity.getApplicationContext(),
				activity.handler, 11);
		params.put("paperViewID", paperViewId);
		params.put("updateTime", time);
		task.execute(params);
	}

	/**
	 * 根据试卷视图编号，查询对应的试卷编号
	 * 
	 * @param database
	 *            数据库
	 * @param _id
	 *            试卷视图编号
	 * @return 试卷编号，没有时为"0"
	 */
	public static String queryPaperId(SQLiteDatabase database, String _id) {
		Cursor cursor = database.rawQuery(
				"select paperid from qz_paper_view  where _id = ?",
				new String[] { String.valueOf(_id) });
		// "0" is returned when no view has this _id. If the row exists but paperid is NULL,
		// getString gives null instead.
		String paperId = "0";
		if (cursor.moveToNext()) {
			paperId = cursor.getString(0);
		}
		cursor.close();
		return paperId;
	}

	/**
	 * 加载课程数据。在线时向服务器同步课程，离线时读取本地课程及中心并显示。
	 */
	private void loadSiteCourses() {
		// The offline branch hides the bar again through showCourseList. The online branch leaves
		// it visible.
		progressBar.setVisibility(View.VISIBLE);
		// 如果在线,则同步数据
		if (NetworkUtil.isConnected(this)
				&& app.getStatus() == 1) {
			ToastUtils.showMessage(this, "正在获取数据请稍后...");
			String SQL = "select createtime from qz_site_course  where uid = ? order by createtime desc";
			Cursor cursor = database.rawQuery(SQL,
					new String[] { String.valueOf(app.getUserId()) });
			String time = "1999-01-01 00:00:00";
			if (cursor.moveToNext()) {
				time = cursor.getString(0);
			}
			cursor.close();
			Map params = new HashMap();
			// Formatted to the second, so the pkey for this request changes every second, not
			// every day.
			String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(new Date());
			params.put("pkey", Md5Util.md5Utf8Hex(dateStr + "PKEY_SALT_PLACEHOLDER"));
			params.put("time", dateStr);
			params.put("updateTime", time);
			params.put("userID", app.getUserId());
			siteCourseSyncTask = new SiteCourseSyncTask(handler,
					app.getUserId());
			siteCourseSyncTask.execute(new Map[] { params });
		} else {
			siteCourses = querySiteCourses(database, app.getUserId());
			// One center list is added per course, in course order, which keeps centerLists
			// aligned with siteCourses. The lists are not cleared first, so a second call would
			// append further entries.
			for (Object siteCourse : siteCourses) {
				centerLists.add(queryCenters(database, ((PartInfo) siteCourse)
						.getUserId()));
			}
			showCourseList();
		}
	}

	/**
	 * Returns the newest createtime among questions linked to the paper, or the early fallback
	 * when the paper has no linked questions.
	 */
	static String queryLatestQuestionTime(SQLiteDatabase database,
			String paperId) {
		// 查询最新更新的题目
		String SQL = "select b.createtime from qz_paper_question as a inner join qz_question as b on a.questionid = b._id where a.paperid = ? order by b.createtime desc";
		Cursor cursor = database.rawQuery(SQL,
				new String[] { String.valueOf(paperId) });
		String time = "1999-01-01 00:00:00";
		if (cursor.moveToNext()) {
			time = cursor.getString(0);
		}
		cursor.close();
		return time;
	}

	/**
	 * 启动考试
	 */
	protected final void startExam() {
		// selectedPaper must have been set beforehand; otherwise getId throws a
		// NullPointerException.
		Intent intent = new Intent(getApplicationContext(), ExamActivity.class);
		intent.putExtra("paperViewID", selectedPaper.getId());
		intent.putExtra("paperName", selectedPaper.getPaperName());
		intent.putExtra("courseName", courseName);
		intent.putExtra("siteCourseId", siteCourseId);
		startActivity(intent);
	}

	private AdapterView.OnItemClickListener itemClickListener = new PracticeItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_practice);
		self = this;
		app = (ModelApplication) getApplicationContext();
		centerLists = new ArrayList();
		siteCourses = new ArrayList();
		// The activity does not open this database itself; it uses the one held by
		// DatabaseManager.
		database = DatabaseManager.getDatabase();
		// 课程列表对应的列表项
		expandableList = (ExpandableListView) findViewById(R.id.expandableList);
		actionButton = (Button) findViewById(R.id.title_action);
		titleText = (TextView) findViewById(R.id.title_text);

		subtitleText = (TextView) findViewById(R.id.subtitle_text);
		paperListView = (ListView) findViewById(R.id.paperList);
		contentView = findViewById(R.id.contentView);
		titleText.setText("我的题库");
		imageView = (ImageView) findViewById(R.id.emptyView);

		// 获取相关进度条
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// 设置展开联列表的监听
		expandableList.setOnGroupClickListener(groupClickListener);
		// 课程列表里的具体课程点击监听
		expandableList.setOnChildClickListener(childClickListener);
		// 设置返回按钮
		actionButton.setOnClickListener(backClickListener);
		// 设置试卷的单击监听
		paperListView.setOnItemClickListener(itemClickListener);
		// 初始化消息处理器。由消息处理器对同步后的数据进行处理
		handler = new PracticeMessageHandler(this);
		// 加载课程数据
		loadSiteCourses();
		// The handler is assigned just above, before loadSiteCourses. Every task started from here
		// on receives it, so moving that assignment later would give the tasks a null handler.
		// This update task with an empty map runs whether or not the device is online.
		Map params = new HashMap();
		new UpdateTask(getApplicationContext(), handler, 5)
				.execute(params);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		StatsAgent.onResume(this);
		// Each resume shows the paper list again and hides the empty-state image, whatever was
		// visible before.
		paperListView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		super.onResume();
	}
}
