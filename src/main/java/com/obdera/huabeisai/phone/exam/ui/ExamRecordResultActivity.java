/*
 * Shows the result of one scored attempt: total score, counts of answered, unanswered, correct and
 * wrong questions, accuracy, and a grid of question numbers for each paper section. onCreate reads
 * the attempt and paper ids from the intent, runs count queries on the member answer tables and
 * fills the summary views. It then calls buildSectionViews before bindSectionGrids, which fills
 * the views the first call created. Each ResultGridAdapter gets its section's question ids, the
 * correct, wrong and undecided id lists, and a running offset for numbering. onResume posts to
 * refreshHandler, which onCreate creates last.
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
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.exam.adapter.ResultGridAdapter;
import com.obdera.huabeisai.phone.exam.model.SubjectInfo;

import java.util.ArrayList;
import com.obdera.huabeisai.phone.R;

public class ExamRecordResultActivity extends Activity {
	/**
	 * offset counts the questions in sections already bound; it starts at 0 and only grows.
	 */
	private int totalScore, answeredCount, unansweredCount, totalCount,
			correctCount, wrongCount, paperScoreId, paperId, offset = 0;
	/**
	 * sections holds SubjectInfo entries; sectionViews and gridViews hold the title and grid at
	 * the same index as their section.
	 */
	private ArrayList correctIds, wrongIds, sections, sectionViews,
			undecidedIds;
	public Handler refreshHandler;
	private SQLiteDatabase database;
	private TextView scoreView, answeredView, unansweredView, totalView,
			correctView, wrongView, accuracyView, titleView, paperNameView;
	private Button reviewButton, retryButton, backButton;
	/**
	 * Percent correct, rounded to two decimals.
	 */
	private double accuracy;
	private LinearLayout container;
	ArrayList<GridView> gridViews;
	int siteCourseId;
	int paperViewId = 1;
	String courseName, paperName;

	/**
	 * 已答但是错误的题目的id列表
	 */
	private static ArrayList loadWrongIds(SQLiteDatabase database,
			int paperScoreId) {
		// The attempt id is bound as a string argument; the list is empty when no row has result
		// 0.
		ArrayList ids = new ArrayList();
		int score = paperScoreId;
		Cursor cursor = database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 0",
						new String[] { new StringBuilder(String.valueOf(score))
								.toString() });
		while (cursor.moveToNext()) {
			ids.add(Integer.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		return ids;
	}

	/**
	 * Adds one title and one grid per section to container, in section order. Title i gets view id
	 * i and its grid gets i + 100, so section 2 uses ids 2 and 102.
	 */
	private void buildSectionViews() {
		this.sections = QuestionListActivity.queryParts(this.database,
				new StringBuilder(String.valueOf(this.paperId)).toString());
		// A single params object is shared by every title, which works because each title gets the
		// same margins.
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.sectionViews = new ArrayList();
		this.gridViews = new ArrayList();
		for (int i = 0; i < this.sections.size(); i++) {
			TextView sectionView = new TextView(this);
			sectionView.setTextColor(Color.BLACK);
			sectionView.setId(i);
			layoutParams.bottomMargin = 10;
			layoutParams.leftMargin = 8;
			this.container.addView(sectionView, layoutParams);
			this.sectionViews.add(sectionView);
			// Each grid is a fixed 200 px tall with 4 columns.
			android.widget.LinearLayout.LayoutParams gridParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200);
			GridView gridView = new GridView(this);
			gridView.setId(i + 100);
			gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			gridView.setNumColumns(4);
			gridView.setHorizontalSpacing(5);
			gridView.setVerticalSpacing(5);
			// Every grid shares itemClickListener, a field set at construction, so it exists
			// before onCreate calls this method.
			gridView.setOnItemClickListener(this.itemClickListener);
			gridParams.bottomMargin = 10;
			gridParams.leftMargin = 8;
			gridParams.rightMargin = 8;
			this.container.addView(gridView, gridParams);
			this.gridViews.add(gridView);
		}
	}

	/**
	 * Must run after buildSectionViews, since it indexes sectionViews and gridViews by section. It
	 * loads the correct (result 1), wrong and undecided id lists once and gives the same lists to
	 * every grid.
	 */
	private void bindSectionGrids() {
		ArrayList ids = new ArrayList();
		Cursor cursor = this.database
				.rawQuery(
						"select questionid from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?  and result = 1",
						new String[] { new StringBuilder(String.valueOf(this.paperScoreId))
								.toString() });
		while (cursor.moveToNext()) {
			ids.add(Integer.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		this.correctIds = ids;
		this.wrongIds = loadWrongIds(this.database, this.paperScoreId);
		this.undecidedIds = ExamResultActivity.loadUndecidedIds(this.database,
				this.paperScoreId);
		ArrayList questionIds = null;
		for (int i = 0; i < this.sections.size(); i++) {
			questionIds = QuestionListActivity.queryPaperQuestionIds(this.database,
					new StringBuilder(String.valueOf(this.paperId)).toString(),
					((SubjectInfo) this.sections.get(i)).getSubjectId());
			int count = 0;
			// A section with no questions keeps a blank title and count 0, so the offset does not
			// move.
			if (questionIds.size() > 0) {
				String partName = ((SubjectInfo) this.sections.get(i))
						.getSubjectName();
				count = questionIds.size();
				// The per-question score shown is that of the section's last question id.
				int perScore = QuestionListActivity
						.queryScore(
								this.database,
								((Integer) questionIds.get(questionIds.size() - 1)).intValue());
				((TextView) this.sectionViews.get(i))
						.setText(new StringBuilder(String.valueOf(i + 1)).append("、")
								.append(partName).append("(").append(count).append("题，每题")
								.append(perScore).append("分)").toString());
			}
			ResultGridAdapter adapter = new ResultGridAdapter(questionIds, this
					.getApplicationContext(), this.correctIds, this.wrongIds,
					this.undecidedIds, this.offset);
			((GridView) this.gridViews.get(i)).setAdapter(adapter);
			// With sections of 10 and 5 questions, the grids get offsets 0 and 10, so numbering
			// carries on across sections.
			this.offset += count;
		}
	}

	/**
	 * Opens ExamActivity for the same paper view, paper name, course name and site course, then
	 * finishes this screen.
	 */
	static void restartExam(ExamRecordResultActivity activity) {
		Intent intent = new Intent(activity, ExamActivity.class);
		intent.putExtra("paperViewID", activity.paperViewId);
		intent.putExtra("paperName", activity.paperName);
		intent.putExtra("courseName", activity.courseName);
		intent.putExtra("siteCourseId", activity.siteCourseId);
		activity.startActivity(intent);
		activity.finish();
	}

	private AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exam_result_layout);
		this.database = DatabaseManager.getDatabase();
		// Missing int extras default to 0 here.
		this.siteCourseId = this.getIntent()
				.getIntExtra("siteCourseId", 0);
		this.paperViewId = this.getIntent().getIntExtra("paperViewID", 0);
		this.paperId = this.getIntent().getIntExtra("paperID", 0);
		this.paperScoreId = this.getIntent()
				.getIntExtra("paperScoreID", 0);
		this.paperName = this.getIntent().getStringExtra("paperName");
		this.courseName = this.getIntent().getStringExtra("courseName");
		this.scoreView = ((TextView) this
				.findViewById(R.id.scoreTextView));
		this.answeredView = (TextView) this
				.findViewById(R.id.doneNumsTextView);
		this.unansweredView = (TextView) this
				.findViewById(R.id.notDoneNumsTextView);
		this.correctView = (TextView) this
				.findViewById(R.id.rightTextView);
		this.wrongView = (TextView) this
				.findViewById(R.id.wrongTextView);
		this.totalView = (TextView) this
				.findViewById(R.id.allNumsTextView);
		this.accuracyView = (TextView) this
				.findViewById(R.id.rightRateTextView);
		this.reviewButton = (Button) this
				.findViewById(R.id.lookRecordButton);
		this.retryButton = (Button) this
				.findViewById(R.id.practiceButton);
		this.backButton = (Button) this.findViewById(R.id.backButton);
		this.titleView = (TextView) this.findViewById(R.id.titlebarTextView);
		this.paperNameView = (TextView) this.findViewById(R.id.titleTextView);
		this.titleView.setText(this.courseName);
		this.paperNameView.setText(this.paperName);
		this.container = ((LinearLayout) this
				.findViewById(R.id.linearLayout));
		this.backButton
				.setOnClickListener(new ResultFinishClickListener(this));
		this.reviewButton
				.setOnClickListener(new ResultCloseClickListener(this));
		this.retryButton
				.setOnClickListener(new ResultHomeClickListener(this));
		int score;
		// score is reused as the argument of each query, holding either the attempt id or the
		// paper id.
		score = this.paperScoreId;
		Cursor cursor = this.database
				.rawQuery(
						"select totalScore from QZ_MEMBER_PAPER_SCORE where _id = ?",
						new String[] { new StringBuilder(String.valueOf(score))
								.toString() });
		int scoreNum = 0;
		if (cursor.moveToNext()) {
			scoreNum = cursor.getInt(0);
		}
		cursor.close();
		this.totalScore = scoreNum;
		score = this.paperId;
		// Questions with type id 5 are left out of the total, as the review screen drops them too.
		cursor = this.database
				.rawQuery(
						"select count(*) from QZ_PAPER_QUESTION as a inner join qz_question as b on a.questionid = b._id where b.questypeid <> 5 and a.paperID = ?",
						new String[] { new StringBuilder(String.valueOf(score))
								.toString() });
		scoreNum = 0;
		if (cursor.moveToNext()) {
			scoreNum = cursor.getInt(0);
		}
		cursor.close();
		this.totalCount = scoreNum;
		score = this.paperScoreId;
		cursor = this.database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ?",
						new String[] { new StringBuilder(String.valueOf(score))
								.toString() });
		scoreNum = 0;
		if (cursor.moveToNext()) {
			scoreNum = cursor.getInt(0);
		}
		cursor.close();
		this.answeredCount = scoreNum;
		// Unanswered is the paper total minus the attempt's answer rows: 50 questions with 42 rows
		// gives 8.
		this.unansweredCount = this.totalCount - this.answeredCount;
		score = this.paperScoreId;
		cursor = this.database
				.rawQuery(
						"select count(*) from QZ_MEMBER_PAPER_QUESTION where paperScoreID = ? and result = 0",
						new String[] { new StringBuilder(String.valueOf(score))
								.toString() });
		scoreNum = 0;
		if (cursor.moveToNext()) {
			scoreNum = cursor.getInt(0);
		}
		cursor.close();
		this.wrongCount = scoreNum;
		this.correctCount = ExamResultActivity.countCorrectAnswers(
				this.database, this.paperScoreId);
		// Accuracy needs at least one correct or wrong answer, otherwise it is 0; its divisor is
		// countPaperQuestions, not totalCount.
		if (this.wrongCount + this.correctCount > 0) {
			this.accuracy = (100.00D * this.correctCount)
					/ ExamResultActivity.countPaperQuestions(this.database,
							this.paperId);
		} else {
			this.accuracy = 0.00D;
		}
		// 7 correct of 30 gives 23.333…, times 100 is 2333.33, rounded to 2333, so 23.33 is shown.
		this.accuracy = ((int) Math.round(100.00D * this.accuracy)) / 100.00D;
		this.scoreView.setText(new StringBuilder("测试得分： ").append(this.totalScore).append(" 分")
				.toString());
		this.answeredView.setText(new StringBuilder("已做 ")
				.append(this.answeredCount).append(" 题").toString());
		this.unansweredView.setText(new StringBuilder("未做 ")
				.append(this.unansweredCount).append(" 题").toString());
		this.correctView.setText(new StringBuilder("做对 ")
				.append(this.correctCount).append(" 题").toString());
		this.wrongView.setText(new StringBuilder("做错 ").append(this.wrongCount)
				.append(" 题").toString());
		this.totalView.setText(new StringBuilder("总共 ").append(this.totalCount)
				.append(" 题").toString());
		this.accuracyView.setText(new StringBuilder("正确率 ")
				.append(this.accuracy).append("%").toString());
		this.buildSectionViews();
		this.bindSectionGrids();
		this.refreshHandler = new ResultGridRefreshHandler(this);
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
		// Every resume schedules message 1 again, one second later.
		this.refreshHandler.sendEmptyMessageDelayed(1, 1000L);
	}
}
