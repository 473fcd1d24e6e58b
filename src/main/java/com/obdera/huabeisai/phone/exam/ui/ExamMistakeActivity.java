/*
 * Reviews the current user's wrong answers for one chapter, one question at a time. onCreate reads
 * settings and intent extras, loads the chapter's distinct mistaken question ids, closes with a
 * toast if there are none, and shows the first one. showQuestion reloads a question, drops count-5
 * questions from the list, fills the material, options or answer box, and shows the resolved and
 * favorite marks. showAnalysis is static and reads the activity's fields, so it needs showQuestion
 * to have filled optionList and optionAdapter first. The click listeners and handler receive this
 * activity and share questionIds, questionIndex, currentQuestionId and the two answer maps.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.OptionAdapter;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.exam.model.AnswerRecord;
import com.obdera.huabeisai.phone.exam.model.PaperScore;
import com.obdera.huabeisai.phone.exam.model.QuestionItem;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.stats.agent.StatsAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示错题的详细信息
 * 
 */
public class ExamMistakeActivity extends Activity {
	/**
	 * Taken from DatabaseManager in onCreate; every query in this class runs on it.
	 */
	public SQLiteDatabase database;
	private int paperId = 1;
	int chapterId = 1;
	String chapterName;
	String courseName;
	int siteCourseId;
	Handler handler;
	ArrayList<Integer> questionIds;
	TextView materialView;
	TextView questionView;
	ListView optionListView;
	private Button nextButton;
	private Button prevButton;
	private Button summaryButton;
	private Button reloadButton;
	Button markButton;// 标记掌握
	private Button finishButton;
	/**
	 * Maps a question id, autoboxed to Integer, to the text typed for a count-4 question;
	 * showQuestion restores it into the input box and showAnalysis prints it.
	 */
	HashMap blankAnswers = new HashMap();
	/**
	 * Maps a question id to an ArrayList of the option indices chosen in this session; a missing
	 * entry means nothing was chosen for that question yet.
	 */
	HashMap selectedOptionsByQuestion = new HashMap();
	ArrayList optionList = new ArrayList();
	private TextView courseTitle;
	private TextView chapterTitle;
	ModelApplication app;
	QuestionItem currentQuestion;
	OptionAdapter optionAdapter;
	private float textSize;
	private SharedPreferences preferences;
	private int screenWidth;

	// 显示指定id的题目
	public final void showQuestion(int questionId) {
		// A newly shown question starts with its analysis hidden.
		analysisShown = false;
		// The question and material views are widened to the full screen width each time.
		// getLayoutParams returns the view's own params object, so the width set on it also takes
		// effect for the material view.
		layoutParams = questionView.getLayoutParams();
		layoutParams.width = screenWidth;
		questionView.setLayoutParams(layoutParams);

		layoutParams = materialView.getLayoutParams();
		layoutParams.width = screenWidth;
		materialView.setLayoutParams(materialView.getLayoutParams());
		layoutWidth = screenWidth;
		analysisView.setVisibility(android.view.View.GONE);
		analysisLabel.setVisibility(android.view.View.GONE);
		// The question is reloaded from the database on every call rather than cached.
		currentQuestion = ExamRecordActivity.loadQuestion(database, questionId);
		// 类型为5的题目不显示
		if (currentQuestion.getCount() == 5) {
			// 令当前题目id在id列表中清除，然后下一题填充
			questionIds.remove(Integer.valueOf(questionId));
			// Removing the id shifts the list, so questionIndex now points at the following
			// question. Example: ids [7, 9, 12], index 1 shows 9 with count 5; after removal the
			// list is [7, 12] and index 1 shows 12. If 9 were last, size 1 is not above 1 and only
			// the toast appears.
			if (questionIds.size() > questionIndex) {
				currentQuestionId = (Integer) questionIds.get(questionIndex);
				questionId = currentQuestionId;
				showQuestion(questionId);
			} else {
				Toast.makeText(getApplicationContext(), R.string.exam_next_no_question, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// 如果对应有材料题
		parentQuestionId = 0;
		// The paper name field holds the parent material question's id; a non-numeric or null
		// value leaves 0 and hides the material.
		try {
			parentQuestionId = Integer.valueOf(currentQuestion.getPaperName());
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// Material is shown only for a positive parent id whose question has text in getOptionA;
		// the parent is loaded once for this check and again for the text.
		if (parentQuestionId <= 0
				|| ExamRecordActivity.loadQuestion(database, parentQuestionId)
						.getOptionA() == null) {
			materialView.setVisibility(android.view.View.GONE);
		} else {
			materialView.setText(Html.fromHtml(ExamRecordActivity
					.loadQuestion(database, parentQuestionId).getOptionA(),
					imageGetter, null));
			materialView.setTextSize(textSize);
			materialView.setVisibility(android.view.View.VISIBLE);
		}
		if (currentQuestion.getCount() == 4) {
			// 显示输入框，隐藏listview
			if (blankAnswers.get(questionId) != null) {
				answerInput.setText((CharSequence) blankAnswers.get(questionId));

			} else {
				answerInput.setText("");
			}
			answerInput.setVisibility(android.view.View.VISIBLE);
			optionListView.setVisibility(android.view.View.GONE);
		} else {
			// Scores are reset for the new question: 3 marks an option index chosen earlier in
			// this session and 0 marks every other, so marks left by a previous analysis do not
			// carry over.
			optionList = (ArrayList) currentQuestion.getItems();
			for (int i = 0; i < optionList.size(); i++) {
				AnswerRecord answer = (AnswerRecord) optionList.get(i);
				if (selectedOptionsByQuestion.get(questionId) != null) {
					// contains(i) autoboxes the index, so the stored selections must be Integer
					// indices.
					if (((ArrayList) selectedOptionsByQuestion.get(questionId))
							.contains(i))
						answer.setScore(3);
					else
						answer.setScore(0);
				} else
					answer.setScore(0);
			}
			// 隐藏输入框，显示listview
			answerInput.setVisibility(android.view.View.GONE);
			optionListView.setVisibility(android.view.View.VISIBLE);
			optionAdapter = new OptionAdapter(this, optionList, textSize,
					currentQuestion.getCount());
			optionListView.setAdapter(optionAdapter);
			// These static fields belong to ExamActivity, so showing a question here also resets
			// that class's shared selection state.
			ExamActivity.selectedPosition = 0;
			ExamActivity.lastPosition = 0;
			// The height is measured after the adapter is set so the list is sized to all of its
			// rows.
			ListViewUtils.setListViewHeightBasedOnChildren(optionListView);
			handler.sendEmptyMessage(2);
		}

		// getResolved gives 0 both when no row exists and when resolved is 0; in both cases the
		// button offers to mark the question resolved and the status shows red.
		if (getResolved(database, questionId, app.getUserId()) == 0) {
			markButton.setText(R.string.flag_resolved);
			markButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.exam_check_gray),
					null, null);
			resolveStatusView.setTextColor(Color.RED);
			resolveStatusView.setText(R.string.flag_unfinish);
		} else {
			markButton.setText(R.string.flag_unresolved);
			markButton.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.exam_checked),
					null, null);
			resolveStatusView.setTextColor(Color.BLUE);
			resolveStatusView.setText(R.string.flag_finished);
		}
		// 显示收藏标记
		if (ExamDao.isFavorite(database, questionId)) {
			favoriteButton.setBackgroundResource(R.drawable.exam_mark_red);
		} else {
			favoriteButton.setBackgroundResource(R.drawable.exam_mark_gray);
		}
		String questionTypeName = ExamFavoriteActivity.getQuestionTypeName(
				database, currentQuestion.getChapterName());
		questionTypeView.setText(questionTypeName);
		questionTypeView.invalidate();
		if (currentQuestion.getOptionA() != null) {
			// The number shown is the position in the list plus one, not the question id; index 0
			// shows "1.".
			String questionContent = new StringBuilder(
					String.valueOf(questionIndex + 1)).append(".")
					.append(currentQuestion.getOptionA()).toString();
			questionView.setText(Html.fromHtml(questionContent, imageGetter,
					null));
			questionView.setTextSize(textSize);
		}
	}

	int parentQuestionId;
	int questionIndex;
	Html.ImageGetter imageGetter = new MistakeImageGetter(this);
	private EditText answerInput;
	Button favoriteButton;
	TextView analysisView;
	TextView analysisLabel;
	private TextView questionTypeView;
	TextView resolveStatusView;
	ViewGroup.LayoutParams layoutParams;
	int layoutWidth;
	int currentQuestionId;
	private Button listButton;
	boolean analysisShown;

	/**
	 * Returns one PaperScore per error row for the question and user, in the order the database
	 * gives them, since the query has no order clause.
	 */
	public static ArrayList queryMistakeRecords(SQLiteDatabase database,
			int questionId, String userId) {
		String[] args = { questionId + "", userId };
		ArrayList scores = new ArrayList();
		Cursor cursor = database
				.rawQuery(
						"select userAnswer,createtime from qz_member_question_error where questionid = ? and userid = ?",
						args);
		while (cursor.moveToNext()) {
			PaperScore score = new PaperScore();
			score.setUserAnswer(cursor.getString(0));
			// 创建时间使用remark代替存放
			score.setRemark(cursor.getString(1));
			scores.add(score);
		}
		cursor.close();
		return scores;
	}

	/**
	 * Updates every error row for the question and user, not just the latest one.
	 */
	public static void updateResolved(SQLiteDatabase database, int resolved,
			int questionId, String userId) {
		database.execSQL(
				"update qz_member_question_error set resolved = ? where questionid = ? and userid = ?",
				new Object[] { Integer.valueOf(resolved),
						Integer.valueOf(questionId), userId });
	}

	/**
	 * Reads only the first matching row's resolved value; returns 0 when there is no row.
	 */
	public static int getResolved(SQLiteDatabase database, int questionId,
			String userId) {
		int value = 0;
		Cursor cursor = database
				.rawQuery(
						"select resolved from qz_member_question_error where questionid = ? and userid = ?",
						new String[] { questionId + "", userId });
		if (cursor.moveToNext()) {
			value = cursor.getInt(0);
		}
		cursor.close();
		return value;
	}

	// 显示用户答案、正确答案与解析，并标记选项状态
	static void showAnalysis(ExamMistakeActivity activity) {
		// lastAnswer is the user's answer from the newest error row by createtime, or null if
		// there is none.
		activity.analysisShown = true;
		SQLiteDatabase database = activity.database;
		int questionId = activity.currentQuestionId;
		String userId = activity.app.getUserId();
		Cursor cursor = database
				.rawQuery(
						"select useranswer from qz_member_question_error where questionid = ? and userid = ? order by createtime desc",
						new String[] { questionId + "", userId });
		String lastAnswer;
		if (cursor.moveToNext()) {
			lastAnswer = cursor.getString(0);
		} else {
			lastAnswer = null;
		}
		cursor.close();
		StringBuffer buffer = new StringBuffer(activity.getString(R.string.exam_question_answer));
		// Option scores: 1 if the option's value appears in the correct answer string, 2 if it was
		// chosen this session, or 2 if it is in lastAnswer and nothing was chosen this session,
		// else 0; a correct option always gets 1. Example: answer "AC", nothing chosen, lastAnswer
		// "BD" gives A=1, B=2, C=1, D=2.
		if (activity.currentQuestion.getCount() != 4) {
			for (int i = 0; i < activity.optionList.size(); i++) {
				AnswerRecord option = (AnswerRecord) activity.optionList.get(i);
				if (activity.currentQuestion.getAnswer().contains(
						option.getValue())) {
					option.setScore(1);
				} else if (activity.selectedOptionsByQuestion
						.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedOptionsByQuestion
								.get(activity.currentQuestionId)).contains(i)) {
					option.setScore(2);
				} else if (lastAnswer != null
						&& lastAnswer.contains(option.getValue())) {
					if (activity.selectedOptionsByQuestion
							.get(activity.currentQuestionId) == null) {
						option.setScore(2);
					} else {
						option.setScore(0);
					}
				} else {
					option.setScore(0);
				}
				// The shown user answer is built from this session's chosen option values in
				// option order.
				if (activity.selectedOptionsByQuestion
						.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedOptionsByQuestion
								.get(activity.currentQuestionId)).contains(i)) {
					buffer.append(option.getValue());
				}
			}
			// With no selection this session, the stored last answer is shown instead.
			if (activity.selectedOptionsByQuestion
					.get(activity.currentQuestionId) == null
					&& lastAnswer != null) {
				buffer.append(lastAnswer);
			}
			// Redraws the list so the adapter picks up the new scores.
			activity.optionAdapter.notifyDataSetChanged();
		} else if (activity.blankAnswers.get(activity.currentQuestionId) != null) {
			buffer.append((String) activity.blankAnswers.get(Integer
					.valueOf(activity.currentQuestionId)));
		} else if (lastAnswer != null) {
			buffer.append(lastAnswer);
		}
		// HTML line breaks are used because the text is rendered with Html.fromHtml.
		buffer.append("<br />");
		buffer.append(new StringBuilder(String.valueOf(activity
				.getString(R.string.exam_question_right)))
				.append(activity.currentQuestion.getAnswer())
				.append("<br />").toString());
		if (activity.currentQuestion.getAnalysis() != null) {
			buffer.append(new StringBuilder(String.valueOf(activity
					.getString(R.string.exam_question_analysis))).append(
					activity.currentQuestion.getAnalysis()).toString());
		}
		activity.analysisView.setText(Html.fromHtml(buffer.toString(),
				activity.imageGetter, null));
		activity.analysisView.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * The result carries a question id picked on another screen. If the extras are missing, the
	 * exception is caught and -1 is kept. The jump happens only when the id is still in
	 * questionIds.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Integer questionId = -1;
			try {
				questionId = data.getExtras().getInt("questionId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (questionIds.indexOf(questionId) >= 0) {
				currentQuestionId = questionId;
				questionIndex = questionIds.indexOf(Integer
						.valueOf(currentQuestionId));
				showQuestion(currentQuestionId);
			}
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_mistake);
		preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The text size is kept as a string preference, 15 by default, and parsed to a float.
		textSize = Float.valueOf(preferences.getString("question_text_size",
				"15"));
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		favoriteButton = (Button) findViewById(R.id.exam_question_favorite);
		prevButton = (Button) findViewById(R.id.btn_exam_prev);
		nextButton = (Button) findViewById(R.id.btn_exam_next);
		finishButton = (Button) findViewById(R.id.btn_exam_finish);
		listButton = (Button) findViewById(R.id.btn_exam_list);
		summaryButton = (Button) findViewById(R.id.btn_toSummary);
		reloadButton = (Button) findViewById(R.id.btn_reload);
		markButton = (Button) findViewById(R.id.btn_exam_mark);
		// This screen relabels the summary button and sets the mark button's starting label.
		summaryButton.setText(R.string.btn_move_to_favorite);
		markButton.setText(R.string.flag_unresolved);

		courseTitle = (TextView) findViewById(R.id.exam_coursename);
		answerInput = ((EditText) findViewById(R.id.exam_input_answer));
		analysisView = ((TextView) findViewById(R.id.exam_question_tips));
		questionTypeView = ((TextView) findViewById(R.id.exam_question_type));
		chapterTitle = (TextView) findViewById(R.id.exam_chaptername);
		analysisLabel = ((TextView) findViewById(R.id.exam_question_tips_flag));
		optionListView = ((ListView) findViewById(R.id.exam_options));
		questionView = ((TextView) findViewById(R.id.exam_question));
		materialView = ((TextView) findViewById(R.id.exam_question_material));
		favoriteButton.setVisibility(android.view.View.VISIBLE);
		resolveStatusView = ((TextView) findViewById(R.id.exam_resolve_status));
		resolveStatusView.setVisibility(android.view.View.VISIBLE);
		nextButton.setOnClickListener(new NextQuestionClickListener(this));
		prevButton.setOnClickListener(new PrevQuestionClickListener(this));
		favoriteButton
				.setOnClickListener(new MistakeFavoriteClickListener(this));
		finishButton.setOnClickListener(new MistakeFinishClickListener(this));
		markButton.setOnClickListener(new MistakeMarkClickListener(this));
		summaryButton.setOnClickListener(new MistakeSummaryClickListener(this));
		reloadButton.setOnClickListener(new MistakeReloadClickListener(this));
		listButton.setOnClickListener(new MistakeListClickListener(this));
		optionListView.setOnItemClickListener(new ExamMistakeItemClickListener(
				this));

		// The handler, database and app must be set before showQuestion runs below, since it uses
		// all three.
		handler = new ExamMistakeHandler(this);
		database = DatabaseManager.getDatabase();
		app = (ModelApplication) getApplicationContext();

		Intent intent = getIntent();
		// Each integer extra falls back to 1 when absent.
		siteCourseId = intent.getIntExtra("siteCourseId", 1);
		chapterId = intent.getIntExtra("chapterID", 1);
		chapterName = intent.getStringExtra("chapterName");
		courseName = intent.getStringExtra("courseName");
		paperId = intent.getIntExtra("paperID", 1);

		// With no mistake rows for the chapter, the screen closes with a toast.
		questionIds = queryMistakes(database, chapterId, app.getUserId());
		if (questionIds.isEmpty()) {
			Toast.makeText(getApplicationContext(), "没有试题", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The first question is shown by its id, taken from position 0 of the list.
		questionIndex = 0;
		currentQuestionId = ((Integer) questionIds.get(questionIndex))
				.intValue();
		// 显示第一道题号 当前题号与题号列表中的索引不同
		showQuestion(currentQuestionId);
		courseTitle.setText(courseName);
		chapterTitle.setText(chapterName);
	}

	private static ArrayList queryMistakes(SQLiteDatabase database,
			int chapterId, String userId) {
		String[] args = { chapterId + "", userId };
		ArrayList mistakeIds = new ArrayList();
		// The inner join drops error rows whose question no longer exists in qz_question. Ids come
		// out distinct, sorted by question view type and then id.
		String sql = "select distinct(a.questionid) from qz_member_question_error as a inner join qz_question as b on a.questionid = b._id where a.chapterid  = ? and a.userid = ? order by b.quesviewtype,a.questionid";
		Cursor cursor = database.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			mistakeIds.add(Integer.valueOf(cursor.getInt(0)));
		}
		cursor.close();
		return mistakeIds;
	}

	protected void onPause() {
		// Each pause and resume is also reported to StatsAgent.
		super.onPause();
		StatsAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
}
