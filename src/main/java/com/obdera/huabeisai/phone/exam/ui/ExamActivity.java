/*
 * Runs one exam paper on screen. onCreate resolves the paper from the paperViewID extra, loads its
 * ordered question ids and shows the first one. showQuestion then draws one question at a time
 * from the SQLite tables into the shared views. Choice questions use an option list whose
 * per-option score codes showAnalysis rewrites to mark right and wrong picks, while fill-in
 * questions use the text input. Answers are kept in two maps keyed by question id, questionIds and
 * questionIndex track the position, and the static helpers only read or insert rows.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.stats.agent.StatsAgent;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.OptionAdapter;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.exam.model.AnswerRecord;
import com.obdera.huabeisai.phone.exam.model.QuestionItem;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ExamActivity extends Activity {
	int totalScore, paperViewId = 1, siteCourseId;
	int currentQuestionId, questionIndex;
	int paperId = 1, chapterId;
	int paperScoreId;// 新插入的试卷成绩记录ID
	String paperName, courseName;// 试卷名称
	/**
	 * Ordered ids of the paper's questions. showQuestion removes material-type entries as it meets
	 * them, so the size and the indices shift during the exam.
	 */
	ArrayList questionIds;
	QuestionItem currentQuestion;
	/**
	 * Option rows of the current choice question. Each showQuestion call replaces them, and
	 * optionAdapter shares them, so score changes made here show after notifyDataSetChanged.
	 */
	ArrayList<AnswerRecord> options = new ArrayList<AnswerRecord>();
	Button favoriteButton;
	private Button nextButton, prevButton, analysisButton,
			answerCardButton, leftButton, rightButton, noteButton;
	public SQLiteDatabase database;
	TextView analysisView, questionView,
			materialView;
	private TextView paperTitle, courseTitle,
			partNameView;
	ListView optionList;
	Activity hostActivity;
	OptionAdapter optionAdapter;
	/**
	 * Maps a question id to the list positions of its chosen options. A question with no entry
	 * counts as unanswered in the finish check.
	 */
	HashMap<Integer, ArrayList<Integer>> selectedOptionsByQuestion = new HashMap<Integer, ArrayList<Integer>>();
	/**
	 * Maps a fill-in question id to the text entered for it.
	 */
	HashMap blankAnswers = new HashMap();
	
	Html.ImageGetter imageGetter = new ExamImageGetter(this);
	EditText answerInput;
	public ProgressDialog progressDialog;
	ModelApplication app;
	/**
	 * showQuestion sets this false and showAnalysis sets it true, so it marks whether the current
	 * question's answer has been revealed.
	 */
	boolean submitted;
	int parentId;
	Handler handler;
	/**
	 * These are static, so the positions are shared with every activity that resets them, not held
	 * per instance.
	 */
	public static int selectedPosition = 0;
	public static int lastPosition = 0;
	int layoutWidth;
	ViewGroup.LayoutParams layoutParams;
	private SharedPreferences preferences;
	private float textSize;
	private int screenWidth;

	/**
	 * Returns the chapterid of the qz_paper row with this _id, or 0 when no row matches.
	 */
	public static int getChapterId(SQLiteDatabase database,
			int paperId) {
		int chapterId = 0;
		Cursor cursor = database.rawQuery(
				"select chapterid from qz_paper where _id ="
						+ paperId, null);
		if (cursor.moveToNext()) {
			chapterId = cursor.getInt(0);
		}
		cursor.close();
		return chapterId;
	}

      /**
       * Finds a question's part name within a paper by joining its paper-question row to
       * qz_paper_part on partid. Returns an empty string when there is no such row.
       */
      public static String getPartName(SQLiteDatabase database, int paperId,
			int questionId) {
		String partName;
		Cursor cursor = database
				.rawQuery(
						"select b.partName as partName from qz_paper_question as a inner join "
								+ "qz_paper_part as b on a.partid = b.partid where a.questionid = ? and a.paperid = ?",
						new String[] { questionId + "", paperId + "" });

		if (cursor.moveToNext()) {
			partName = cursor.getString(0);
		}
		else{
			partName = "";
		}
		cursor.close();
		return partName;
	}

	/**
	 * Inserts one wrong-answer row with synstatus and resolved both 0, and createTime set to the
	 * current local time as yyyy-MM-dd HH:mm:ss.
	 */
	public static void saveWrongAnswer(SQLiteDatabase database,
			int siteCourseId, int chapterId, int paperViewId, int questionId,
			String answer, String userId) {
		database.execSQL(
				"insert into qz_member_question_error (sitecourseid,chapterid,synstatus,resolved,paperViewID,questionID,"
						+ "userID,userAnswer,createTime) values (?,?,0,0,?,?,?,?,?) ",
				new Object[] {
						siteCourseId,
						chapterId,
						paperViewId,
						questionId,
						userId,
						answer,
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date()) });
	}

	/**
	 * Returns the totalscore of the qz_paper row, or 0 when the paper id has no row.
	 */
	public static int getTotalScore(SQLiteDatabase database, int paperId) {
		int totalScore = 0;
		Cursor cursor = database.rawQuery(
				"select totalscore from qz_paper where _id =" + paperId, null);
		if (cursor.moveToNext()) {
			totalScore = cursor.getInt(0);
		}
		cursor.close();
		return totalScore;
	}

	/**
	 * Builds a QuestionItem from one qz_question row plus its options. The setters take columns by
	 * position: getOptionA holds the content, getOptionB the answer, getOptionC the analysis,
	 * getCount the quesTypeID, getPaperName the parentID and getChapterName the quesviewtype.
	 */
	private static QuestionItem loadQuestion(SQLiteDatabase database,
			int questionID) {
		QuestionItem questionItem = null;
		Cursor cursor = database
				.rawQuery(
						"select _id,content,answer,analysis,quesTypeID,parentID,quesviewtype from qz_question where _id ="
								+ questionID, null);
		// The item is created even when no row matches, so callers get an object with unset fields
		// rather than null.
		questionItem = new QuestionItem();
		if (cursor.moveToNext()) {
			questionItem.setPaperId(cursor.getString(0));
			questionItem.setOptionA(cursor.getString(1));
			questionItem.setOptionB(cursor.getString(2));
			questionItem.setOptionC(cursor.getString(3));
			questionItem.setCount(cursor.getInt(4));
			questionItem.setPaperName(cursor.getString(5));
			questionItem.setChapterName(cursor.getString(6));

		}
		cursor.close();
		Cursor optionCursor = database
				.rawQuery(
						"select _id,quesOption,quesValue from qz_question_option where questionId = "
								+ questionID + " order by sequence Asc", null);
		// Each option row becomes an AnswerRecord: the answer id comes from _id, quesOption goes
		// into the correctAnswer field and quesValue into the userAnswer field, in ascending
		// sequence order.
		List answers = new ArrayList();
		while (optionCursor.moveToNext()) {
			AnswerRecord records = new AnswerRecord();
			records.setAnswerId(optionCursor.getInt(0));
			records.setCorrectAnswer(optionCursor.getString(1));
			records.setUserAnswer(optionCursor.getString(2));
			answers.add(records);
		}
		questionItem.setItems(answers);
		optionCursor.close();
		return questionItem;

	}

	// 显示答案与解析，并标出选项的对错
	static void showAnalysis(ExamActivity activity) {
		// Marks the answer as revealed before the text is built. For choice questions, every
		// option then gets a score code derived from the correct-answer string and the saved
		// picks.
		activity.submitted = true;
		StringBuffer buffer = new StringBuffer(activity.getString(R.string.exam_question_answer));
		if (activity.currentQuestion.getCount() != 4) {
			for (int i = 0; i < activity.options.size(); i++) {
				AnswerRecord option = (AnswerRecord) activity.options.get(i);
				// An option gets code 1 when its quesValue occurs anywhere in the answer string,
				// so answer "AC" marks both A and C. A picked option not in the answer gets 2, and
				// the rest get 0.
				if (activity.currentQuestion.getOptionB().contains(option.getUserAnswer())) {
					option.setScore(1);
				} else if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(i)) {
					option.setScore(2);
				} else {
					option.setScore(0);
				}
				// The user's answer line joins the quesValue of each picked position in list
				// order. For example, picks [0, 2] over values A, B, C give "AC".
				if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(i)) {
					buffer.append(option.getUserAnswer());
				}
			}
			// Makes the adapter redraw the options from their new score codes.
			activity.optionAdapter.notifyDataSetChanged();
		} else {
			// Type 4 is the fill-in mode: the input is hidden and the typed text, if any, is shown
			// as the user's answer.
			activity.answerInput.setVisibility(View.GONE);
			if (activity.blankAnswers.get(activity.currentQuestionId) != null) {
				buffer.append((String) activity.blankAnswers.get(activity.currentQuestionId));
			}
		}
		// The text is HTML with br tags, parsed with imageGetter so images in the answer or
		// analysis load. The analysis line is left out when the question has none.
		buffer.append("<br />");
		buffer.append(activity.getString(R.string.exam_question_right) + activity.currentQuestion.getOptionB() + "<br />");
		if (activity.currentQuestion.getOptionC() != null) {
			buffer.append(activity.getString(R.string.exam_question_analysis) + activity.currentQuestion.getOptionC());
		}
		activity.analysisView.setText(Html.fromHtml(buffer.toString(), activity.imageGetter, null));
		activity.analysisView.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts a new SaveScoreThread for this activity and returns at once. Each call starts another
	 * thread.
	 */
	public final void saveScore() {
		SaveScoreThread thread = new SaveScoreThread(this);
		thread.start();
	}


	/**
	 * Draws one question and resets the per-question state. The loop repeats only to skip
	 * material-type questions (type 5), each of which is removed from questionIds so the next id
	 * moves into the same index.
	 */
	public final void showQuestion(int questionId) {
			for (;;) {
				//重置是否已提交
				submitted = false;
				//重置题干的宽
				layoutParams = questionView.getLayoutParams();
				layoutParams.width= screenWidth;
				questionView.setLayoutParams(layoutParams);
				
				layoutParams = materialView.getLayoutParams();
				layoutParams.width = screenWidth;
				materialView.setLayoutParams(materialView.getLayoutParams());
				layoutWidth = screenWidth;

				//隐藏解析区域
				analysisView.setVisibility(View.GONE);
				currentQuestion = loadQuestion(database, questionId);
				// 如果是资料
				if (currentQuestion.getCount() == 5) {
					// Example: ids [10, 11, 12] with questionIndex 1, where 11 is a material
					// question, leave [10, 12], and id 12 at index 1 is shown next.
					questionIds.remove(Integer.valueOf(questionId));
					//如果题目跳到了尽头，判断是否做完了所有题目，做完就提交
					//如果有题目未曾作答，则提示他去做
					if (questionIds.size() > questionIndex) {
						currentQuestionId = (Integer) questionIds
								.get(questionIndex);
						questionId = currentQuestionId;
						continue;
					} else {

						
						// At the end of the list, the finish dialog opens only when the number of
						// questions with chosen options equals the remaining question count.
						// Otherwise a toast reports that there is no next question.
						if (selectedOptionsByQuestion.size() == questionIds
								.size()) {
							showFinishDialog();
						} else {
							Toast.makeText(getApplicationContext(), R.string.exam_next_no_question, Toast.LENGTH_SHORT).show();
						}
						
					}
					return;
				}
				else {
					// The parent id comes from the parentID column. If it does not parse as an
					// integer, null included, the exception is logged and parentId stays 0, which
					// hides the material view.
					parentId = 0;
					try {
						parentId = Integer.valueOf(currentQuestion.getPaperName());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (parentId > 0) {
						// A question with a parent shows the parent's content as shared material
						// above its own stem.
						if(loadQuestion(database, parentId).getOptionA()!=null){
							materialView.setText(Html.fromHtml(loadQuestion(database, parentId).getOptionA(), imageGetter, null));
							materialView.setTextSize(textSize);
							materialView.setVisibility(View.VISIBLE);
						}else{
							materialView.setVisibility(View.GONE);
						}
					} else {
						materialView.setVisibility(View.GONE);
						}
					// 多选题和单选题模式
					if (currentQuestion.getCount() != 4) {
						// Earlier picks for this question come back as score code 3 so a revisited
						// question shows its previous choices. All other options reset to 0.
						options = (ArrayList) currentQuestion.getItems();

						for (int i = 0; i < options.size(); i++) {
							AnswerRecord option = (AnswerRecord) options.get(i);
							if (selectedOptionsByQuestion.get(questionId) != null) {
								List selectedOption = (ArrayList) selectedOptionsByQuestion
										.get(questionId);
								if (selectedOption.contains(i)) {
									option.setScore(3);
								} else {
									option.setScore(0);
								}
							} else {
								option.setScore(0);
							}
						}
						answerInput.setVisibility(View.GONE);
						optionList.setVisibility(View.VISIBLE);
						// A new adapter is built for each question with the text size and question
						// type. The static positions are reset so no selection carries over from
						// the previous question.
						optionAdapter = new OptionAdapter(this, options,textSize,currentQuestion.getCount());
						optionList.setAdapter(optionAdapter);
						selectedPosition = 0;
						lastPosition = 0;
						ListViewUtils.setListViewHeightBasedOnChildren(optionList);// 重设listview高度以适应屏幕高度
						
						// Message 2 goes to the handler only after the adapter is attached and the
						// list height is set.
						handler.sendEmptyMessage(2);
					}// 填空题(输入框模式)
					else {
						// Restores this question's stored text or clears the input, so text from
						// the previous question never lingers.
						if (blankAnswers.get(questionId) != null) {
							answerInput.setText((CharSequence) blankAnswers
									.get(questionId));
						} else {
							answerInput.setText("");
						}

						answerInput.setVisibility(View.VISIBLE);
						optionList.setVisibility(View.GONE);

					}
					//如果题目已被收藏，恢复收藏标识
					if(ExamDao.isFavorite(database, questionId) == false){
						favoriteButton.setBackgroundResource(R.drawable.favorite_button_up);
					}else{
						favoriteButton.setBackgroundResource(R.drawable.favorite_button_down);
						
					}
					String partName=getPartName(database,paperId,questionId);
					partNameView.setText(partName);
					partNameView.invalidate();
					//画出题干
					if (currentQuestion.getOptionA() != null) {
						// The stem is numbered questionIndex + 1, so the number follows the
						// position in the current id list, from which skipped material questions
						// have been removed.
						questionView.setText(Html.fromHtml(((questionIndex + 1)
								+ "." + currentQuestion.getOptionA()), imageGetter, null));
						questionView.setTextSize(textSize);
					}
					return;
				}
			}
		  }

	/**
	 * The dialog cannot be cancelled, so it closes only through the yes listener, which submits,
	 * or the no listener.
	 */
	public final void showFinishDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
			builder.setMessage(R.string.exam_submit_paper)
					.setCancelable(false)
					.setPositiveButton("是", new SubmitConfirmListener(this))
					.setNegativeButton("否", new DismissDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
	}



	/**
	 * Handles the answer card's result: a returned question id found in questionIds becomes the
	 * current question and is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果答题卡关闭
		if (resultCode == RESULT_OK) {
			// 获取答题卡返回的题号
			Integer questionId = -1;
			// If reading the extras throws, the exception is logged and the id stays -1. indexOf
			// never finds -1, so nothing changes.
			try {
				questionId = data.getExtras().getInt("questionId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (questionIds.indexOf(questionId) >= 0) {
				// 设置当前题号，并显示该题
				currentQuestionId = questionId;
				questionIndex = questionIds.indexOf(currentQuestionId);
				showQuestion(currentQuestionId);
			}
		}
	}

	// ******************************生命周期传递函数******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_answer_layout);
		preferences = this.getSharedPreferences("setting", MODE_PRIVATE);
		//初始化字体大小和屏幕宽度
		textSize = Float.valueOf(preferences.getString("question_text_size","15"));
		Display display = this.getWindowManager().getDefaultDisplay();  
		// The screen width is read once here and reapplied to the stem and material views by every
		// showQuestion call.
		screenWidth = display.getWidth();
		

		favoriteButton = (Button) findViewById(R.id.exam_question_favorite);
		nextButton = (Button) findViewById(R.id.exam_next_button);
		prevButton = (Button) findViewById(R.id.exam_previous_button);
		analysisButton = (Button) findViewById(R.id.exam_close_button);
		answerCardButton = (Button) findViewById(R.id.exam_question_map_button);
		noteButton = (Button) findViewById(R.id.exam_question_note_button);

		leftButton = (Button) findViewById(R.id.exam_left_button);
		rightButton = (Button) findViewById(R.id.exam_right_button);
		courseTitle = (TextView) findViewById(R.id.exam_top_coursename);
		answerInput = (EditText) findViewById(R.id.exam_input_answer);
		analysisView = (TextView) findViewById(R.id.exam_question_analysis);
		partNameView = (TextView) findViewById(R.id.exam_question_part_name);
		paperTitle = (TextView) findViewById(R.id.exam_top_papername);
		optionList = (ListView) findViewById(R.id.exam_main_option);
		questionView = (TextView) findViewById(R.id.exam_question_num);
		materialView = (TextView) findViewById(R.id.exam_question_material);
	
		// 设置按钮点击事件
		favoriteButton.setBackgroundResource(R.drawable.favorite_button_up);
		favoriteButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(new PreviousQuestionListener(this));
		nextButton.setOnClickListener(new NextQuestionListener(this));
		favoriteButton.setOnClickListener(new CollectToggleListener(this));
		analysisButton.setOnClickListener(new CloseListener(this));
		leftButton.setOnClickListener(new NextQuestionSilentListener(this));
		rightButton.setOnClickListener(new SubmitClickListener(this));
		noteButton.setOnClickListener(new NavigateListener(this));
		answerCardButton.setOnClickListener(new ExamQuestionListClickListener(this));
		optionList.setOnItemClickListener(new ExamItemClickListener(this));
		// The handler must exist before the first showQuestion call below, because that call sends
		// it a message.
		handler = new ExamHandler(this);

		hostActivity = this;
		app = (ModelApplication) this.getApplicationContext();
		// 获取数据库
		database = DatabaseManager.getDatabase();
		siteCourseId = getIntent().getIntExtra("siteCourseId", 1);
		// 获取传入的参数
		paperViewId = getIntent().getIntExtra("paperViewID", 1);
		paperName = getIntent().getStringExtra("paperName");
		courseName = getIntent().getStringExtra("courseName");
		// id stays 0 when no qz_paper_view row has this _id, and that 0 is then used as the paper
		// id for the chapter and question lookups.
		int id = 0;
		
		
		//通过id获得其在qz_paper_view表中对应试卷信息
		Cursor cursor = database
				.rawQuery(
						"select paperID from qz_paper_view where _id ="
								+ paperViewId, null);
		if (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		paperId = id;
		chapterId = getChapterId(database, paperId);
		questionIds = ExamDao.queryQuestionIds(database ,paperId);
		questionIndex = 0;
		
		                
		// 显示第一题
			if (questionIds != null && questionIds.size() > 0) {
				// The first question is shown only when the id list is non-empty. Otherwise only
				// the titles below are set.
				currentQuestionId = (Integer) questionIds.get(questionIndex);
				showQuestion(currentQuestionId);
			}
		
		courseTitle.setText(courseName);
		paperTitle.setText(paperName);
		
		
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to StatsAgent, paired with the onResume call below.
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	
}
