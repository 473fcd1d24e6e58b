/*
 * Shows one question at a time from a finished exam attempt, next to the answer stored for that
 * attempt. onCreate finds the paper from the paper view id, loads the ordered question ids and
 * picks the starting question from the intent. It then calls showQuestion followed by
 * showAnswerRecord, and onActivityResult repeats that pair when another screen returns a question
 * id. showQuestion loads the question row and its options through loadQuestion, skips questions
 * with no answer, drops type 5 questions from the list, then fills the material, options or text
 * box, favourite state and numbered stem. The scores set on the shared options list decide how
 * OptionAdapter marks each row, while questionIndex and currentQuestionId track the position in
 * questionIds.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.exam.adapter.OptionAdapter;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.exam.model.AnswerRecord;
import com.obdera.huabeisai.phone.exam.model.PaperScore;
import com.obdera.huabeisai.phone.exam.model.QuestionItem;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.obdera.huabeisai.phone.R;

public class ExamRecordActivity extends Activity {
	/**
	 * Position of the current question in questionIds; currentQuestionId is the id at that
	 * position, and the two are updated together.
	 */
	int questionIndex;
	int currentQuestionId;
	ListView optionList;
	OptionAdapter optionAdapter;
	Handler handler;
	private SharedPreferences preferences;
	private float textSize;
	private int screenWidth;
	ViewGroup.LayoutParams layoutParams;
	int contentWidth;
	ArrayList<Integer> questionIds;
	ModelApplication app;
	boolean analysisShown;
	/**
	 * Id of the attempt whose stored answers are shown, from the paperScoreId extra with default
	 * 1.
	 */
	int paperScoreId;
	int parentQuestionId;
	public SQLiteDatabase database;
	public ProgressDialog progressDialog;
	/**
	 * Set to the newest instance in onCreate, giving other classes a static handle on this screen.
	 */
	public static Activity instance;
	Button collectButton;
	private Button previousButton;
	private Button nextButton;
	private Button backButton;
	private Button questionListButton;
	private Button showAnswerButton;
	private Button confirmButton;
	private Button submitButton;
	private TextView titleView;
	private TextView paperNameView;
	private TextView progressView;
	private EditText answerEdit;
	TextView analysisView;
	TextView indexView;
	TextView materialView;
	int siteCourseId;
	int chapterId;
	String courseName;
	String paperName;
	QuestionItem currentQuestion;
	/**
	 * Replaced in onCreate by the paperID read from qz_paper_view, or by 0 when that row is
	 * missing.
	 */
	int paperId = 1;
	int paperViewId = 1;
	/**
	 * Maps a question id to the zero-based positions of the options chosen for it; showQuestion
	 * and showSelectedAnswerAnalysis look it up by the current id.
	 */
	HashMap<Integer, ArrayList<Integer>> selectedAnswers = new HashMap<Integer, ArrayList<Integer>>();
	/**
	 * Raw map from a boxed question id to the text typed for a type 4 question.
	 */
	HashMap blankAnswers = new HashMap();
	/**
	 * Options of the current question: showQuestion replaces the list with the loaded items, and
	 * the scoring methods change its records in place before the adapter redraws them.
	 */
	ArrayList<AnswerRecord> options = new ArrayList<AnswerRecord>();
	Html.ImageGetter imageGetter = new RecordImageGetter(this);

	/**
	 * Builds a fresh adapter over options with the current text size and question type, so it must
	 * run after options is replaced. It resets the static selection positions on ExamActivity to
	 * 0, sizes the list to show all rows, then posts message 2 to the handler.
	 */
	private void bindOptionList() {
		this.optionAdapter = new OptionAdapter(this, this.options,
				this.textSize, this.currentQuestion.getCount());
		this.optionList.setAdapter(this.optionAdapter);
		ExamActivity.selectedPosition = 0;
		ExamActivity.lastPosition = 0;
		ListViewUtils.setListViewHeightBasedOnChildren(this.optionList);
		this.handler.sendEmptyMessage(2);
	}

	/**
	 * Reads one question row by id, then its options sorted by sequence. Columns go to setters as
	 * they stand: content to OptionA, answer to OptionB, analysis to OptionC, quesTypeID to Count,
	 * parentID to PaperName, quesviewtype to ChapterName. For each option, _id, quesOption and
	 * quesValue go to answerId, correctAnswer and userAnswer. With no matching row no setter runs;
	 * with no options the item list is empty.
	 */
	public static QuestionItem loadQuestion(SQLiteDatabase database,
			int questionId) {
		Cursor cursor = database
				.rawQuery(
						"select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype from qz_question where _id ="
								+ questionId, null);
		QuestionItem question = new QuestionItem();
		if (cursor.moveToNext()) {
			question.setPaperId(cursor.getString(0));
			question.setOptionA(cursor.getString(1));
			question.setOptionB(cursor.getString(2));
			question.setOptionC(cursor.getString(3));
			question.setCount(cursor.getInt(4));
			question.setPaperName(cursor.getString(5));
			question.setChapterName(cursor.getString(6));
		}
		cursor.close();
		Cursor optionCursor = database
				.rawQuery(
						"select _id,quesOption,quesValue from qz_question_option where questionId = "
								+ questionId + " order by sequence Asc", null);
		List items = new ArrayList();
		while (optionCursor.moveToNext()) {
			AnswerRecord record = new AnswerRecord();
			record.setAnswerId(optionCursor.getInt(0));
			record.setCorrectAnswer(optionCursor.getString(1));
			record.setUserAnswer(optionCursor.getString(2));
			items.add(record);
		}
		question.setItems(items);
		optionCursor.close();
		return question;
	}

	/**
	 * Shows the answer stored for the current question in this attempt and marks the options
	 * against it. It must follow showQuestion, whose currentQuestion, options and adapter it uses.
	 */
	final void showAnswerRecord() {
		int questionId;
		// Here result holds the question id and questionId holds the attempt id; both serve only
		// as query arguments, after which the loop reuses result as its counter.
		int result = questionId = this.currentQuestionId;
		questionId = this.paperScoreId;
		Cursor cursor = this.database
				.rawQuery(
						"select result,userAnswer,userScore from qz_member_paper_question where questionID = ? and  paperScoreID = ? ",
						new String[] { new StringBuilder(String.valueOf(result)).toString(),
								new StringBuilder(String.valueOf(questionId)).toString() });
		PaperScore paperScore = new PaperScore();
		// If the attempt has no row for this question, none of the paperScore setters run.
		if (cursor.moveToNext()) {
			paperScore.setResult(cursor.getInt(0));
			paperScore.setUserAnswer(cursor.getString(1));
			paperScore.setUserScore(cursor.getInt(2));
		}
		cursor.close();
		this.analysisShown = true;
		StringBuffer buffer = new StringBuffer(getString(R.string.exam_question_answer));
		// Types other than 4 have options, matched by substring. An option whose quesValue is in
		// the correct answer gets 1, else one in the stored user answer gets 2, else 0. With
		// answer "AC", stored "AB" and values A to D, A and C get 1, B gets 2 and D gets 0.
		if (this.currentQuestion.getCount() != 4) {
			for (result = 0; result < this.options.size(); result++) {
				if (this.currentQuestion.getOptionB().contains(
						((AnswerRecord) this.options.get(result)).getUserAnswer())) {
					((AnswerRecord) this.options.get(result)).setScore(1);
				} else if (paperScore.getUserAnswer()!=null && paperScore.getUserAnswer().contains(
						((AnswerRecord) this.options.get(result)).getUserAnswer())) {
					((AnswerRecord) this.options.get(result)).setScore(2);
				} else {
					((AnswerRecord) this.options.get(result)).setScore(0);
				}
			}
			this.optionAdapter.notifyDataSetChanged();
		} else {
			// Type 4 has no option list; the text box is hidden and the stored text appears only
			// in the analysis below.
			this.answerEdit.setVisibility(View.GONE);
		}
		if (paperScore.getUserAnswer() != null) {
			buffer.append(paperScore.getUserAnswer());
		}
		buffer.append("<br />");
		buffer.append(
				new StringBuilder(String.valueOf(getString(R.string.exam_question_right))).append(this.currentQuestion.getOptionB())
						.append("<br />").toString());
		if (this.currentQuestion.getOptionC() != null) {
			buffer.append(
					new StringBuilder(String.valueOf(getString(R.string.exam_question_analysis))).append(this.currentQuestion.getOptionC())
							.toString());
		}
		// The text is HTML joined with <br />, and any images in it load through imageGetter.
		this.analysisView.setText(Html.fromHtml(buffer.toString(), this.imageGetter, null));
		this.analysisView.setVisibility(View.VISIBLE);
	}

	// 根据本次选择的答案（而非数据库记录）显示解析
	static void showSelectedAnswerAnalysis(ExamRecordActivity activity) {
		// Same layout as showAnswerRecord, but score 2 marks a selected position that is not in
		// the correct answer.
		activity.analysisShown = true;
		StringBuffer buffer = new StringBuffer(activity.getString(R.string.exam_question_answer));
		if (activity.currentQuestion.getCount() != 4) {
			// Each selected option's quesValue is appended in position order, so choosing
			// positions 0 and 2 with values A, B, C prints "AC".
			for (int i = 0; i < activity.options.size(); i++) {
				if (activity.currentQuestion.getOptionB().contains(
						((AnswerRecord) activity.options.get(i)).getUserAnswer())) {
					((AnswerRecord) activity.options.get(i)).setScore(1);
				} else if (activity.selectedAnswers.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedAnswers.get(activity.currentQuestionId)).contains(i)) {
					((AnswerRecord) activity.options.get(i)).setScore(2);
				} else {
					((AnswerRecord) activity.options.get(i)).setScore(0);
				}
				if (activity.selectedAnswers.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedAnswers.get(activity.currentQuestionId)).contains(i)) {
					buffer.append(((AnswerRecord) activity.options.get(i)).getUserAnswer());
				}
			}
			activity.optionAdapter.notifyDataSetChanged();
		} else if (activity.blankAnswers.get(activity.currentQuestionId) != null) {
			// For type 4 the text typed under the current id is printed as the user answer.
			buffer.append((String) activity.blankAnswers.get(Integer.valueOf(activity.currentQuestionId)));
		}
		buffer.append("<br />");
		buffer.append(
				new StringBuilder(String.valueOf(activity.getString(R.string.exam_question_right))).append(activity.currentQuestion.getOptionB())
						.append("<br />").toString());
		if (activity.currentQuestion.getOptionC() != null) {
			buffer.append(
					new StringBuilder(String.valueOf(activity.getString(R.string.exam_question_analysis))).append(activity.currentQuestion.getOptionC())
							.toString());
		}
		activity.analysisView.setText(Html.fromHtml(buffer.toString(), activity.imageGetter, null));
		activity.analysisView.setVisibility(View.VISIBLE);
	}

	/**
	 * Callers pass currentQuestionId with questionIndex already pointing at it. The loop repeats
	 * only when a type 5 question was removed and another id took its place.
	 */
	public final void showQuestion(int questionId) {
		while(true){
			this.analysisShown = false;
			// The stem and material views are both set to the full screen width on each call.
			this.layoutParams = this.indexView.getLayoutParams();
			this.layoutParams.width = this.screenWidth;
			this.indexView.setLayoutParams(this.layoutParams);
			this.layoutParams = this.materialView.getLayoutParams();
			this.layoutParams.width = this.screenWidth;
			this.materialView.setLayoutParams(this.materialView.getLayoutParams());
			this.contentWidth = this.screenWidth;
			this.analysisView.setVisibility(View.GONE);
			// currentQuestion is a field, so the recursive call below overwrites it, and this
			// frame then goes on with the question that the recursion loaded.
			this.currentQuestion = loadQuestion(this.database, questionId);
			// A question with no answer is skipped by recursing on the next id in the list. At the
			// end of the list a toast is shown and the question is shown with an empty answer.
			if (this.currentQuestion.getOptionB() == null) {
				if (this.questionIds.size() > this.questionIndex + 1
						&& this.questionIndex + 1 > 0) {
					this.questionIndex++;
					this.currentQuestionId = ((Integer) this.questionIds.get(this.questionIndex))
							.intValue();
					questionId = this.currentQuestionId;
					System.out.println("currentQuestionId=" + questionId + "  index="
							+ this.questionIndex + " answer = "
							+ this.currentQuestion.getOptionB());
					// After this returns, questionId holds the next id, and the rest of this frame
					// renders that question a second time.
					this.showQuestion(questionId);
				} else {
					Toast.makeText(getApplicationContext(), R.string.exam_next_no_question,
							Toast.LENGTH_SHORT).show();
					this.currentQuestion.setOptionB("");
				}
			}
			if(this.currentQuestion.getCount() != 5){
				break;
			}
			// 题型为5的题目从列表中删除，改为显示同一位置的下一题
			this.questionIds.remove(Integer.valueOf(questionId));
			if(this.questionIds.size() > this.questionIndex){
				this.currentQuestionId = ((Integer) this.questionIds.get(this.questionIndex)).intValue();
				questionId = this.currentQuestionId;
			}else{
				Toast.makeText(getApplicationContext(), R.string.exam_next_no_question,
						Toast.LENGTH_SHORT).show();
				// Returning here leaves the material, options, favourite and stem views as the
				// previous question left them.
				return;
			} 
		}
		this.parentQuestionId = 0;
		// parentID is read through getPaperName. A null or non-numeric value throws
		// NumberFormatException, which leaves parentQuestionId at 0 so the material view is
		// hidden.
		try {
			this.parentQuestionId = Integer.valueOf(this.currentQuestion
					.getPaperName());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// A positive parent id whose row has content shows that content as shared material above
		// the question.
		if (this.parentQuestionId > 0
				&& loadQuestion(this.database, this.parentQuestionId)
						.getOptionA() != null) {
			this.materialView.setText(Html.fromHtml(
					loadQuestion(this.database, this.parentQuestionId)
							.getOptionA(), this.imageGetter, null));
			this.materialView.setTextSize(this.textSize);
			this.materialView.setVisibility(View.VISIBLE);
		} else {
			this.materialView.setVisibility(View.GONE);
		}
		if (this.currentQuestion.getCount() != 4) {
			this.options = (ArrayList) this.currentQuestion
					.getItems();
			// An option gets 1 when its zero-based position is in selectedAnswers for this id,
			// otherwise 0, so the list shows the selections held in memory without judging them.
			for (int i = 0; i < this.options.size(); i++) {
				AnswerRecord answer = (AnswerRecord) this.options
						.get(i);
				if (this.selectedAnswers.get(questionId) != null) {
					if (((ArrayList) this.selectedAnswers
							.get(questionId)).contains(i)) {
						answer.setScore(1);
					} else {
						answer.setScore(0);
					}
				} else {
					answer.setScore(0);
				}
			}
			// 有选项的题目，显示选项列表
			this.answerEdit.setVisibility(View.GONE);
			this.optionList.setVisibility(View.VISIBLE);
			this.bindOptionList();
		} else {
			// 题型为4的题目，显示输入框
			if (this.blankAnswers.get(questionId) != null) {
				// Type 4 restores the text typed for this id, or clears the box.
				this.answerEdit.setText((CharSequence) this.blankAnswers.get(questionId));
			} else {
				this.answerEdit.setText("");
			}
			this.answerEdit.setVisibility(View.VISIBLE);
			this.optionList.setVisibility(View.GONE);
		}

		// The favourite image is chosen from the stored flag each time a question is shown.
		if (ExamDao.isFavorite(this.database, questionId)) {
			this.collectButton.setBackgroundResource(R.drawable.favorite_button_down);
		} else {
			this.collectButton.setBackgroundResource(R.drawable.favorite_button_up);
		}
		String partName = ExamActivity.getPartName(this.database,
				this.paperId, questionId);
		this.progressView.setText(partName);
		this.progressView.invalidate();
		// The stem is prefixed with the one-based position, so questionIndex 2 shows as "3."
		// before the content. With null content the previous stem text stays.
		if (this.currentQuestion.getOptionA() != null) {
			this.indexView
					.setText(Html.fromHtml(
							new StringBuilder(String.valueOf(this.questionIndex + 1)).append(".")
									.append(this.currentQuestion.getOptionA()).toString(),
							this.imageGetter, null));
			this.indexView.setTextSize(this.textSize);
		}

	}

	/**
	 * A returned id that is in this paper is shown with its stored answer, in the same order as in
	 * onCreate.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When extras cannot be read, the id becomes -1, and nothing changes unless the id is in
		// this paper's list.
		if (resultCode == RESULT_OK) {
			Integer questionId = null;
			try {
				// Bundle.getInt gives 0 when the key is absent.
				questionId = data.getExtras().getInt("questionId");
			} catch (Exception e) {
				questionId = Integer.valueOf(-1);
				e.printStackTrace();
			}
			if (this.questionIds.indexOf(questionId) >= 0) {
				this.currentQuestionId = questionId.intValue();
				this.questionIndex = this.questionIds
						.indexOf(Integer.valueOf(this.currentQuestionId));
				this.showQuestion(this.currentQuestionId);
				this.showAnswerRecord();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.exam_examination_layout);
		this.preferences = getSharedPreferences("setting", MODE_PRIVATE);
		// The size is stored as a string: the default "15" gives 15f, and a value that is not a
		// float makes Float.valueOf throw.
		this.textSize = Float.valueOf(this.preferences.getString(
				"question_text_size", "15")).floatValue();
		this.screenWidth = getWindowManager()
				.getDefaultDisplay().getWidth();
		this.collectButton = (Button) findViewById(R.id.actionButton);
		this.previousButton = (Button) findViewById(R.id.Button_LastQuestion);
		this.nextButton = (Button) findViewById(R.id.Button_NextQuestion);
		this.backButton = (Button) findViewById(R.id.backButton);
		this.questionListButton = (Button) findViewById(R.id.questionListButton);
		this.showAnswerButton = (Button) findViewById(R.id.showAnswerButton);
		this.confirmButton = (Button) findViewById(R.id.confirmButton);
		this.submitButton = (Button) findViewById(R.id.Button_SubmitExam);
		// These three buttons are hidden, so the listener set on showAnswerButton below has no
		// visible trigger.
		this.showAnswerButton.setVisibility(View.GONE);
		this.confirmButton.setVisibility(View.GONE);
		this.submitButton.setVisibility(View.GONE);
		this.titleView = (TextView) findViewById(R.id.titlebarTextView);
		this.answerEdit = (EditText) findViewById(R.id.inputAnswerEditText);
		this.analysisView = (TextView) findViewById(R.id.questionResolveTextView);
		this.progressView = (TextView) findViewById(R.id.paperPartNameTextView);
		this.paperNameView = (TextView) findViewById(R.id.examNameTextView);
		this.optionList = (ListView) findViewById(R.id.question_opions_list);
		this.indexView = ((TextView) findViewById(R.id.questionTopicTextView));
		this.materialView = (TextView) findViewById(R.id.parentQuestionTopicTextView);
		this.collectButton.setVisibility(View.VISIBLE);
		this.nextButton.setOnClickListener(new RecordNextClickListener(this));
		this.previousButton
				.setOnClickListener(new RecordPreviousClickListener(this));
		this.collectButton.setOnClickListener(new RecordFavoriteClickListener(
				this));
		this.backButton.setOnClickListener(new RecordFinishClickListener(this));
		this.showAnswerButton.setOnClickListener(new RecordReloadClickListener(
				this));
		this.questionListButton.setOnClickListener(new RecordResultClickListener(
				this));
		this.optionList
				.setOnItemClickListener(new RecordQuestionItemClickListener(
						this));
		this.handler = new RecordHandler(this);
		instance = this;
		this.app = (ModelApplication) this.getApplicationContext();
		this.database = DatabaseManager.getDatabase();
		this.siteCourseId = this.getIntent().getIntExtra("siteCourseId", 1);
		// Missing int extras fall back to 1; the two name extras stay null.
		this.paperScoreId = this.getIntent().getIntExtra("paperScoreId", 1);
		this.paperViewId = this.getIntent().getIntExtra("paperViewID", 1);
		this.paperName = this.getIntent().getStringExtra("paperName");
		this.courseName = this.getIntent().getStringExtra("courseName");
		// With no qz_paper_view row, paperId becomes 0.
		Cursor cursor = this.database
				.rawQuery("select paperID from qz_paper_view where _id ="
						+ this.paperViewId, null);
		int id = 0;
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		this.paperId = id;
		this.chapterId = ExamActivity.getChapterId(this.database,
				this.paperId);
		this.questionIds = ExamDao.queryQuestionIds(database, paperId);
		this.questionIndex = 0;
		int questionId = this.getIntent().getIntExtra("questionId", -1);
		// A questionId extra that is absent (-1) or not in this paper starts at index 0, which
		// requires the paper to have at least one question.
		if (this.questionIds.indexOf(questionId) >= 0) {
			this.currentQuestionId = questionId;
			this.questionIndex = this.questionIds.indexOf(Integer
					.valueOf(this.currentQuestionId));
		} else {
			this.currentQuestionId = ((Integer) this.questionIds
					.get(this.questionIndex)).intValue();
		}
		// showQuestion must run before showAnswerRecord, which reads the question and options it
		// loads.
		this.showQuestion(this.currentQuestionId);
		this.showAnswerRecord();
		this.titleView.setText(this.courseName);
		this.paperNameView.setText(this.paperName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to StatsAgent.
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
}
