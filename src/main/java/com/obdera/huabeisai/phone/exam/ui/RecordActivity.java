/*
 * Lets a user browse and upload exam score records. Site courses in which the user has scores are
 * shown in an expandable list, and each course's children are exam centers with scored papers.
 * showCenterPapers swaps that list for a center's paper list, and openExamRecord starts
 * ExamRecordActivity for one record. syncRecords sends the user id and a date-based key to
 * ScoreUploadTask, whose results reach syncHandler. detailShown tracks which list is showing, and
 * onRestart reloads from it.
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
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.CourseExpandableAdapter;
import com.obdera.huabeisai.phone.exam.adapter.RecordPaperListAdapter;
import com.obdera.huabeisai.phone.exam.model.ExamPaper;
import com.obdera.huabeisai.phone.exam.model.PartInfo;
import com.obdera.huabeisai.phone.exam.model.QuestionDetail;
import com.obdera.huabeisai.phone.exam.sync.ScoreUploadTask;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.stats.agent.StatsAgent;

public class RecordActivity extends Activity {
	ExpandableListView courseListView;
	TextView titleView, subtitleView;
	private TextView leftLabel, rightLabel;
	private Button syncButton, homeButton;
	/**
	 * One PartInfo per course, in query order. centerLists holds that course's centers at the same
	 * index.
	 */
	protected List siteCourses;
	SQLiteDatabase database;
	String centerId, centerName;
	/**
	 * Sent to ExamRecordActivity as the siteCourseId extra.
	 */
	int siteCourseId;
	ProgressDialog progressDialog;
	/**
	 * True while the paper list replaces the course list. onRestart uses it to decide whether to
	 * reload papers.
	 */
	boolean detailShown = false;
	private ListView paperListView;
	private RecordPaperListAdapter paperAdapter;
	List<QuestionDetail> paperList;
	Handler syncHandler;
	View detailView;
	private View.OnClickListener syncClickListener = new RecordSyncClickListener(this);
	private ExpandableListView.OnGroupClickListener groupClickListener = new RecordGroupClickListener(this);
	private ExpandableListView.OnChildClickListener childClickListener = new RecordChildClickListener(this);
	private AdapterView.OnItemClickListener paperClickListener = new RecordItemClickListener(this);
	private View.OnClickListener homeClickListener = new RecordBackClickListener(this);
	CourseExpandableAdapter courseAdapter;
	ModelApplication app;
	private List centerLists;

	/**
	 * Centers with openstatus 1 of a course that have score rows for their paper views. Each
	 * center is carried in an ExamPaper, with paperId holding the center id and paperName its
	 * name.
	 */
	private static List queryCenters(SQLiteDatabase database, String siteCourseId) {
		String sql = "select distinct(a.centerid),a.centername from qz_center as a inner join qz_paper_view as b on a.centerid = b.centerid inner join qz_member_paper_score as c on b._id = c.paperviewid where a.openstatus = 1 and a.courseid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(siteCourseId) });
		ExamPaper paper = null;
		ArrayList papers = new ArrayList();
		while (cursor.moveToNext()) {
			paper = new ExamPaper();
			paper.setPaperId(cursor.getInt(0) + "");
			paper.setPaperName(cursor.getString(1));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * Rebuilds siteCourses from courses with status 1 in which the user has a score row. It then
	 * queries the centers of each course, installs a new adapter, and expands the group when there
	 * is exactly one course.
	 */
	private void loadSiteCourses() {
		String sql = "select distinct(a.sitecourseid),a.courseid,a.sitecoursename from qz_site_course as a inner join qz_member_paper_score as b on a.sitecourseid = b.sitecourseid where a.status = 1 and b.userid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(app.getUserId()) });
		PartInfo courseInfo = null;
		ArrayList courses = new ArrayList();
		while (cursor.moveToNext()) {
			courseInfo = new PartInfo();
			// The fields hold other columns: userId holds sitecourseid, paperId holds courseid and
			// partId holds sitecoursename.
			courseInfo.setUserId(cursor.getInt(0) + "");
			courseInfo.setPaperId(cursor.getInt(1) + "");
			courseInfo.setPartId(cursor.getString(2));
			courses.add(courseInfo);
		}
		cursor.close();
		siteCourses = courses;
		centerLists = new ArrayList();
		for (Iterator it = siteCourses.iterator(); it.hasNext();) {
			PartInfo info = (PartInfo) it.next();
			// One query per course keeps centerLists index i aligned with siteCourses index i.
			centerLists.add(queryCenters(database, info.getUserId()));
		}
		courseAdapter = new CourseExpandableAdapter(this, siteCourses, centerLists);
		courseListView.setAdapter(courseAdapter);
		if (siteCourses.size() == 1) {
			courseListView.expandGroup(0);
		}
	}

	/**
	 * Passes the score row id, the paper view id, both names and the activity's siteCourseId.
	 */
	static void openExamRecord(RecordActivity activity, String courseName, int paperViewId, String paperName, int paperScoreId) {
		Intent intent = new Intent(activity.getApplicationContext(), ExamRecordActivity.class);
		intent.putExtra("paperScoreId", paperScoreId);
		intent.putExtra("paperViewID", paperViewId);
		intent.putExtra("paperName", paperName);
		intent.putExtra("courseName", courseName);
		intent.putExtra("siteCourseId", activity.siteCourseId);
		activity.startActivity(intent);
	}

	/**
	 * Stores the center, loads its papers and swaps the course list for the detail view. It sets
	 * detailShown so that onRestart reloads these papers.
	 */
	static void showCenterPapers(RecordActivity activity, String centerId, String subtitle, String centerName) {
		activity.titleView.setText(centerName);
		activity.subtitleView.setText(subtitle);
		activity.centerId = centerId;
		activity.centerName = centerName;
		activity.paperList = queryPapers(activity.database, activity.centerId);
		activity.showPaperList();
		activity.detailView.setVisibility(View.VISIBLE);
		activity.courseListView.setVisibility(View.GONE);
		activity.detailShown = true;
	}

	/**
	 * Scored papers with paperOpenStatus 1 at a center, in sequence order, each packed into a
	 * QuestionDetail. questionId holds the paper view id, parentId the total score, optionA the
	 * create time, title the paper name and level the score row id.
	 */
	static List queryPapers(SQLiteDatabase database, String centerId) {
		String sql = "select a._id,b.totalscore,b.createtime,a.papername,b._id from qz_paper_view as a inner join qz_member_paper_score as b on a._id = b.paperviewid where a.paperOpenStatus = 1 and a.centerid = ?"
				+ " order by a.sequence";
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(centerId) });
		QuestionDetail detail = null;
		ArrayList details = new ArrayList();
		while (cursor.moveToNext()) {
			detail = new QuestionDetail();
			detail.setQuestionId(cursor.getInt(0));
			detail.setParentId(cursor.getInt(1));
			detail.setOptionA(cursor.getString(2));
			detail.setTitle(cursor.getString(3));
			detail.setLevel(cursor.getInt(4));
			details.add(detail);
		}
		cursor.close();
		return details;
	}

	/**
	 * Replaces the adapter on every call, so paperList must be set first.
	 */
	final void showPaperList() {
		paperAdapter = new RecordPaperListAdapter(getApplicationContext(), paperList);
		paperListView.setAdapter(paperAdapter);
	}

	/**
	 * Uploads only with login mode 1, which the toast ties to online login, and a connected
	 * network. Otherwise it shows a toast.
	 */
	static void syncRecords(RecordActivity activity) {
		if (activity.app.getLoginMode() != 1) {
			ToastUtils.show(activity.getApplicationContext(), "请在线登录后再同步数据");
		} else if (NetworkUtil.isConnected(activity)) {
			activity.progressDialog = ProgressDialogs.createProgressDialog(activity, activity.getString(R.string.exam_uploading));
			activity.progressDialog.show();
			Map params = new HashMap();
			// One formatted string feeds both the time parameter and the key, so the two always
			// match.
			String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			// request key: hash of today's date followed by the shared salt
			params.put("pkey", Md5Util.md5Utf8Hex(time + "YOUR_PKEY_SALT"));
			params.put("time", time);
			params.put("userID", activity.app.getUserId());
			// Upload results reach syncHandler, the RecordMessageHandler created in onCreate.
			new ScoreUploadTask(activity.syncHandler).execute(new Map[] { params });
		} else {
			ToastUtils.show(activity, "网络错误");
		}
	}

	/**
	 * 询问是否同步做题记录，确定后开始同步
	 */
	final void showSyncAlert() {
		// Only the positive button starts a sync. The null cancel listener just closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("同步提示");
		builder.setMessage("确定要同步做题记录吗?");
		builder.setPositiveButton("同步", new RecordSyncConfirmListener(this));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Clears the flag so that the next restart skips reloading the paper list.
	 */
	static void resetDetailShown(RecordActivity activity) {
		activity.detailShown = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_course);
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		courseListView = (ExpandableListView) findViewById(R.id.course_list);
		homeButton = (Button) findViewById(R.id.home_button);
		titleView = (TextView) findViewById(R.id.course_name);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		paperListView = (ListView) findViewById(R.id.paper_list);
		detailView = findViewById(R.id.bottom_actions);
		syncButton = (Button) findViewById(R.id.sync);
		syncButton.setVisibility(View.VISIBLE);
		syncButton.setBackgroundResource(R.drawable.more_button_bg);
		titleView.setText("做题记录");
		leftLabel = (TextView) findViewById(R.id.left_label);
		rightLabel = (TextView) findViewById(R.id.right_label);
		leftLabel.setVisibility(View.VISIBLE);
		rightLabel.setVisibility(View.VISIBLE);
		courseListView.setOnGroupClickListener(groupClickListener);
		courseListView.setOnChildClickListener(childClickListener);
		homeButton.setOnClickListener(homeClickListener);
		syncButton.setOnClickListener(syncClickListener);
		paperListView.setOnItemClickListener(paperClickListener);
		// The handler exists before any sync can start, and loadSiteCourses runs last, after
		// courseListView is bound.
		syncHandler = new RecordMessageHandler(this);
		loadSiteCourses();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		// Reloads the papers only while their list is showing, using the stored centerId. The
		// course list is rebuilt every time, before super.onRestart.
		if (detailShown) {
			paperList = queryPapers(database, centerId);
			showPaperList();
		}
		loadSiteCourses();
		super.onRestart();
	}
}
