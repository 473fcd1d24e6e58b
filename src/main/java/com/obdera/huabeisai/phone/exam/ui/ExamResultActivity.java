/*
 * Shows the score summary for one finished exam attempt and a grid of its questions for each
 * section. onCreate reads the paper and attempt ids from the launching Intent and runs a series of
 * count queries against the shared SQLite database. It fills the summary TextViews, then calls
 * buildSectionViews and buildQuestionGrids in that order, because the second fills the caption and
 * grid views the first creates. Answer rows in QZ_MEMBER_PAPER_QUESTION are split by their result
 * column: 1 is counted as correct, 0 as wrong, and 2 is collected into its own list. The buttons
 * open the answer record or restart the exam, and onResume schedules a delayed message to
 * refreshHandler.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.ResultGridAdapter;
import com.obdera.huabeisai.phone.exam.model.SubjectInfo;
import com.obdera.b.database.DatabaseManager;

import java.util.ArrayList;
import com.stats.agent.StatsAgent;

public class ExamResultActivity extends Activity {
	private LinearLayout questionContainer;

	/**
	 * Counts the paper's questions whose type is neither 4 nor 5 by joining the paper-question
	 * links to qz_question, and returns 0 if the query yields no row. onCreate uses this count as
	 * the denominator of the accuracy rate.
	 */
	public static int countPaperQuestions(final SQLiteDatabase database, final int paperId) {
		int res = 0;
		final Cursor cursor = database
				.rawQuery(
						"select count(*) from qz_paper_question as a inner join qz_question as b on a.questionid = b._id where b.questypeid not in (4,5) and a.paperid = ?",
						new String[] { "" + paperId });
		if (cursor.moveToNext()) {
			res = cursor.getInt(0);
		}
		cursor.close();
		return res;
	}

	/**
	 * Counts the answer rows of one attempt whose result is 1, which is the value shown as the
	 * correct count.
	 */
	public static int countCorrectAnswers(final SQLiteDatabase database, final int paperScoreId) {
		int res = 0;
		final Cursor cursor = database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? and result = 1",
						new String[] { "" + paperScoreId });
		if (cursor.moveToNext()) {
			res = cursor.getInt(0);
		}
		cursor.close();
		return res;
	}

	/**
	 * Collects, in cursor order, the question ids of one attempt whose result is 0; the list is
	 * empty when there are none.
	 */
	private static ArrayList loadWrongIds(final SQLiteDatabase database, final int paperScoreId) {
		final ArrayList res = new ArrayList();
		final Cursor cursor = database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 0",
						new String[] { "" + paperScoreId });
		while (cursor.moveToNext()) {
			res.add(cursor.getInt(0));
		}
		cursor.close();
		return res;
	}

	/**
	 * Same query shape as loadWrongIds but for result 2; the ids are passed to every
	 * ResultGridAdapter alongside the correct and wrong lists.
	 */
	public static ArrayList loadUndecidedIds(final SQLiteDatabase database, final int paperScoreId) {
		final ArrayList res = new ArrayList();
		final Cursor cursor = database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 2",
						new String[] { "" + paperScoreId });
		while (cursor.moveToNext()) {
			res.add(cursor.getInt(0));
		}
		cursor.close();
		return res;
	}

	public Handler refreshHandler;
	private AdapterView.OnItemClickListener itemClickListener = new ResultQuestionItemClickListener(
			this);
	private ArrayList correctIds;

	private ArrayList wrongIds;

	private ArrayList undecidedIds;

	private ArrayList sections;

	int paperViewId = 1;

	private int paperId;

	int paperScoreId;

	private SQLiteDatabase database;

	private int totalScore;

	private int answeredCount;

	private int totalCount;

	private int unansweredCount;

	private int wrongCount;

	private int correctCount;

	private double accuracy;

	private TextView totalScoreView;

	private TextView answeredView;

	private TextView unansweredView;

	private TextView correctView;

	private TextView wrongView;

	private TextView totalView;

	private TextView accuracyView;

	private Button recordButton;

	private Button practiceButton;

	private Button backButton;

	String paperName;

	private TextView courseNameView;

	private TextView paperNameView;

	String courseName;

	int siteCourseId;

	private ArrayList sectionTitleViews;

	/**
	 * Running question count across sections, handed to each ResultGridAdapter so numbering
	 * carries on from one section to the next. For example, after a first section of 10 questions
	 * the second grid gets offset 10.
	 */
	private int questionOffset = 0;

	ArrayList<GridView> sectionGridViews;

	/**
	 * Loads the attempt's correct, wrong and result-2 id lists, then gives each section its own
	 * adapter over those shared lists. It depends on sections, sectionTitleViews and
	 * sectionGridViews from buildSectionViews, all indexed by the same position i.
	 */
	private void buildQuestionGrids() {
		final ArrayList correct = new ArrayList();
		final Cursor cursor = database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 1",
						new String[] { "" + paperScoreId });
		while (cursor.moveToNext()) {
			correct.add(cursor.getInt(0));
		}
		cursor.close();
		correctIds = correct;
		wrongIds = ExamResultActivity.loadWrongIds(database, paperScoreId);
		undecidedIds = ExamResultActivity.loadUndecidedIds(database, paperScoreId);
		for (int i = 0; i < sections.size(); i++) {
			final ArrayList ids = QuestionListActivity.queryPaperQuestionIds(database, "" + paperId,
					((SubjectInfo) sections.get(i)).getSubjectId());
			int idCount = 0;
			// An empty section keeps a blank caption and adds nothing to questionOffset, but it
			// still gets an adapter over its empty id list.
			if (ids.size() > 0) {
				final String caption = ((SubjectInfo) sections.get(i)).getSubjectName();
				idCount = ids.size();
				// The per-question score in the caption is read from the section's last question
				// id, giving text such as 2、name(5题，每题3分) for a second section of five questions.
				final int score = QuestionListActivity.queryScore(database,
						(Integer) ids.get(ids.size() - 1));
				((TextView) sectionTitleViews.get(i)).setText("" + (i + 1) + "、" + caption + "("
						+ idCount + "题，每题" + score + "分)");
			}
			final ResultGridAdapter adapter = new ResultGridAdapter(ids, getApplicationContext(),
					correctIds, wrongIds, undecidedIds, questionOffset);
			((GridView) sectionGridViews.get(i)).setAdapter(adapter);
			questionOffset += idCount;
		}
	}

	/**
	 * Creates one caption TextView and one GridView for each section returned by queryParts and
	 * appends them in pairs to questionContainer. Each view is recorded in a list whose index
	 * matches the section index.
	 */
	private void buildSectionViews() {
		sections = QuestionListActivity.queryParts(database, "" + paperId);
		final LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		sectionTitleViews = new ArrayList();
		sectionGridViews = new ArrayList();
		for (int i = 0; i < sections.size(); i++) {
			final TextView captionView = new TextView(this);
			captionView.setTextColor(Color.BLACK);
			// Captions take ids from 0 upward and grids take ids from 100 upward, so the two sets
			// stay apart while there are fewer than 100 sections.
			captionView.setId(i);
			titleLayoutParams.bottomMargin = 10;
			titleLayoutParams.leftMargin = 8;
			questionContainer.addView(captionView, titleLayoutParams);
			sectionTitleViews.add(captionView);
			// Each grid has a fixed height of 200 pixels and four stretched columns.
			final LayoutParams gridLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 200);
			final GridView gridView = new GridView(this);
			gridView.setId(i + 100);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setNumColumns(4);
			gridView.setHorizontalSpacing(5);
			gridView.setVerticalSpacing(5);
			gridView.setOnItemClickListener(itemClickListener);
			gridLayoutParams.bottomMargin = 10;
			gridLayoutParams.leftMargin = 8;
			gridLayoutParams.rightMargin = 8;
			questionContainer.addView(gridView, gridLayoutParams);
			sectionGridViews.add(gridView);
		}
	}

	/**
	 * Opens the answer record for this attempt and leaves this screen on the back stack.
	 */
	void openExamRecord() {
		final Intent intent = new Intent(this, ExamRecordActivity.class);
		intent.putExtra("paperViewID", paperViewId);
		intent.putExtra("paperName", paperName);
		intent.putExtra("courseName", courseName);
		intent.putExtra("paperScoreId", paperScoreId);
		intent.putExtra("siteCourseId", siteCourseId);
		startActivity(intent);
	}

	/**
	 * Restarts the same paper. finish() removes this result screen, so going back from the new
	 * exam does not return here.
	 */
	void retryExam() {
		final Intent intent = new Intent(this, ExamActivity.class);
		intent.putExtra("paperViewID", paperViewId);
		intent.putExtra("paperName", paperName);
		intent.putExtra("courseName", courseName);
		intent.putExtra("siteCourseId", siteCourseId);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_result);
		database = DatabaseManager.getDatabase();
		// A missing extra falls back to 0 for the ids and to null for the two names.
		paperViewId = getIntent().getIntExtra("paperViewID", 0);
		paperId = getIntent().getIntExtra("paperID", 0);
		paperScoreId = getIntent().getIntExtra("paperScoreID", 0);
		paperName = getIntent().getStringExtra("paperName");
		courseName = getIntent().getStringExtra("courseName");
		siteCourseId = getIntent().getIntExtra("siteCourseId", 0);
		// 初始化视图组件：总分、回答题数、未回答题数、正确答题数、错误答题数、试题总数、正确率、查看答题记录按钮和返回按钮。
		totalScoreView = (TextView) findViewById(R.id.qz_result_totalscore); // 总分
		answeredView = (TextView) findViewById(R.id.qz_result_answertime); // 回答题数
		unansweredView = (TextView) findViewById(R.id.qz_result_noanswertime); // 未回答题数
		correctView = (TextView) findViewById(R.id.qz_result_yesanswertime); // 正确答题数
		wrongView = (TextView) findViewById(R.id.qz_result_noyesanswertime); // 错误答题数
		totalView = (TextView) findViewById(R.id.qz_result_testmunbers); // 试题总数
		accuracyView = (TextView) findViewById(R.id.qz_rightrate); // 正确率
		recordButton = (Button) findViewById(R.id.qz_Record_Button);
		practiceButton = (Button) findViewById(R.id.qz_Retry_Button);
		backButton = (Button) findViewById(R.id.selectitle_back_btn1);
		courseNameView = (TextView) findViewById(R.id.qz_course_name);
		paperNameView = (TextView) findViewById(R.id.detailtitile_papername);
		courseNameView.setText(courseName);
		paperNameView.setText(paperName);
		questionContainer = (LinearLayout) findViewById(R.id.qz_question_panel);
		backButton.setOnClickListener(new ExamResultFinishClickListener(this));
		recordButton.setOnClickListener(new ExamResultBackClickListener(this));
		practiceButton.setOnClickListener(new ExamResultRetryClickListener(this));
		Cursor cursor;
		// 获取总分。
		cursor = database.rawQuery("select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?",
				new String[] { "" + paperScoreId });
		// An attempt with no score row shows a total of 0.
		if (cursor.moveToNext()) {
			totalScore = cursor.getInt(0);
		} else {
			totalScore = 0;
		}
		cursor.close();
		// 获取试题总数。
		cursor = database
				.rawQuery(
						"select count(*) from QZ_PAPER_QUESTION as a inner join qz_question as b on a.questionid = b._id where b.questypeid <> 5 and a.paperID = ?",
						new String[] { "" + paperId });
		// This total excludes only type 5 questions, so it can differ from the accuracy
		// denominator, which also drops type 4.
		if (cursor.moveToNext()) {
			totalCount = cursor.getInt(0);
		} else {
			totalCount = 0;
		}
		cursor.close();
		// 获取回答题数。
		cursor = database.rawQuery(
				"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?",
				new String[] { "" + paperScoreId });
		// Every stored answer row of the attempt counts as answered, whatever its result.
		if (cursor.moveToNext()) {
			answeredCount = cursor.getInt(0);
		} else {
			answeredCount = 0;
		}
		cursor.close();
		// 计算未回答题数。
		unansweredCount = totalCount - answeredCount;
		// 获取错误答题数。
		cursor = database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? and result = 0",
						new String[] { "" + paperScoreId });
		if (cursor.moveToNext()) {
			wrongCount = cursor.getInt(0);
		} else {
			wrongCount = 0;
		}
		cursor.close();
		// 计算正确答题数。
		correctCount = ExamResultActivity.countCorrectAnswers(database, paperScoreId);
		// 计算正确率。
		if (wrongCount + correctCount > 0) {
			accuracy = correctCount * 100.0 / ExamResultActivity.countPaperQuestions(database, paperId);
		} else {
			accuracy = 0;
		}
		// Rounds to two decimals: 77.777… times 100 is 7777.7…, which rounds to 7778, and dividing
		// by 100.0 gives 77.78.
		accuracy = (int) Math.round(accuracy * 100) / 100.0;
		// 填充视图。
		totalScoreView.setText("测试得分： " + totalScore + " 分");
		answeredView.setText("已做 " + answeredCount + " 题");
		unansweredView.setText("未做 " + unansweredCount + " 题");
		correctView.setText("做对 " + correctCount + " 题");
		wrongView.setText("做错 " + wrongCount + " 题");
		totalView.setText("总共 " + totalCount + " 题");
		accuracyView.setText("正确率 " + accuracy + "%");
		// The grids are filled into views that buildSectionViews has just created, so these two
		// calls must stay in this order.
		buildSectionViews();
		buildQuestionGrids();
		// Created at the end of onCreate, before onResume runs and posts to it.
		refreshHandler = new ExamResultRefreshHandler(this);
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
		// Posts message 1 to refreshHandler one second after every resume, including a return from
		// the record screen.
		refreshHandler.sendEmptyMessageDelayed(1, 1000);
	}
}
