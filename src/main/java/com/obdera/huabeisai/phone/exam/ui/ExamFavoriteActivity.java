/*
 * Shows a user's favourite questions for one chapter in the exam answer layout. onCreate queries
 * the favourited question ids, and showQuestion draws them one by one much as the paper exam
 * screen does, but with no submission. The submit and left buttons are hidden, and question type
 * names replace paper part names as the heading. When nothing was picked in this session,
 * showAnalysis falls back on the most recent stored answer for the question. ExamActivity's static
 * option positions are shared with this screen.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExamFavoriteActivity extends Activity {
	int siteCourseId, chapterId;
	int  questionIndex;
	int currentQuestionId;
	private int paperId;
	String courseName;
	ArrayList questionIds;
	QuestionItem currentQuestion;
	ArrayList options = new ArrayList();
	Button favoriteButton;
	private Button nextButton, prevButton, analysisButton,
			answerCardButton, leftButton, submitButton, noteButton;
	public SQLiteDatabase database;
	TextView analysisView, questionView,
			materialView;
	private TextView paperTitle, courseTitle,
			partNameView;
	ListView optionList;
	OptionAdapter optionAdapter;
	/**
	 * Maps a question id to its chosen option positions for this session. The map uses raw types,
	 * so entries are cast back to ArrayList when read.
	 */
	HashMap selectedOptionsByQuestion = new HashMap();
	HashMap blankAnswers = new HashMap();
	
	Html.ImageGetter imageGetter = new FavoriteImageGetter(this);
	EditText answerInput;
	ModelApplication app;
	boolean submitted;
	int parentId;
	Handler handler;
	int layoutWidth;
	ViewGroup.LayoutParams layoutParams;
     private SharedPreferences preferences;
	private float textSize;
	private int screenWidth;
	String chapterName;

	/**
	 * Returns the papertypename of the qz_question_type row with this id, or an empty string when
	 * none matches.
	 */
	public static String getQuestionTypeName(SQLiteDatabase database, String typeId) {
		String typeName;
		Cursor cursor = database.rawQuery(
				"select papertypename from qz_question_type where _id = ?", new String[]{typeId});
		if (cursor.moveToNext()) {
			typeName = cursor.getString(0);
		}else{
			typeName = "";
		}
		cursor.close();
		return typeName;
	}

	// 显示答案与解析，未作答时参考最近一次的作答记录
	static void showAnalysis(ExamFavoriteActivity activity) {
		// Reads the newest stored answer first, because later branches fall back on it when the
		// session holds no picks.
		activity.submitted = true;
		SQLiteDatabase database = activity.database;
		int questionId = activity.currentQuestionId;
		// Ordering by createtime descending makes the first row the latest answer, and only that
		// row is read.
		Cursor cursor = database.rawQuery(
				"select useranswer from qz_member_paper_question where questionid = ? order by createtime desc",
				new String[] { questionId + "" });
		String lastAnswer;
		if (cursor.moveToNext()) {
			lastAnswer = cursor.getString(0);
		} else {
			lastAnswer = null;
		}
		cursor.close();
		StringBuffer buffer = new StringBuffer(activity.getString(R.string.exam_question_answer));
		if (activity.currentQuestion.getCount() != 4) {
			for (int i = 0; i < activity.options.size(); i++) {
				AnswerRecord option = (AnswerRecord) activity.options.get(i);
				if (activity.currentQuestion.getOptionB().contains(option.getUserAnswer())) {
					option.setScore(1);
				} else if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(i)) {
					option.setScore(2);
				} else if (lastAnswer != null && lastAnswer.contains(option.getUserAnswer())) {
					if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) == null) {
						option.setScore(2);
					} else {
						option.setScore(0);
					}
				} else {
					option.setScore(0);
				}
				if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null
						&& ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(i)) {
					buffer.append(option.getUserAnswer());
				}
			}
			// Example: with no picks now and a stored answer "B", "B" is shown as the user's
			// answer. With picks, only the picked values appear.
			if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) == null && lastAnswer != null) {
				buffer.append(lastAnswer);
			}
			activity.optionAdapter.notifyDataSetChanged();
		} else {
			activity.answerInput.setVisibility(View.GONE);
			// Fill-in questions show the typed text, else the stored answer, else nothing after
			// the label.
			if (activity.blankAnswers.get(activity.currentQuestionId) != null) {
				buffer.append((String) activity.blankAnswers.get(activity.currentQuestionId));
			} else if (lastAnswer != null) {
				buffer.append(lastAnswer);
			}
		}
		buffer.append("<br />");
		buffer.append(activity.getString(R.string.exam_question_right) + activity.currentQuestion.getOptionB() + "<br />");
		if (activity.currentQuestion.getOptionC() != null) {
			buffer.append(activity.getString(R.string.exam_question_analysis) + activity.currentQuestion.getOptionC());
		}
		activity.analysisView.setText(Html.fromHtml(buffer.toString(), activity.imageGetter, null));
		activity.analysisView.setVisibility(View.VISIBLE);
	}

	/**
	 * Follows the paper screen's flow: material-type questions (type 5) are dropped from
	 * questionIds and the loop retries the same index. At the end of the list only a toast is
	 * shown, because this screen has no submission.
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
				// Questions are read through ExamRecordActivity.loadQuestion, so the getters below
				// return whatever fields that method fills.
				currentQuestion = ExamRecordActivity.loadQuestion(database, questionId);
				// 如果是资料
				if (currentQuestion.getCount() == 5) {
					questionIds.remove(Integer.valueOf(questionId));
					//如果题目跳到了尽头，判断是否做完了所有题目，做完就提交
					//如果有题目未曾作答，则提示他去做
					if (questionIds.size() > questionIndex) {
						currentQuestionId = (Integer) questionIds
								.get(questionIndex);
						questionId = currentQuestionId;
						continue;
					} else {

						Toast.makeText(getApplicationContext(), R.string.exam_next_no_question, Toast.LENGTH_SHORT).show();
						
					}
					return;
				}
				else {
					parentId = 0;
					try {
						// A parent id that does not parse, null included, is logged and leaves
						// parentId 0, which hides the material view.
						parentId = Integer.valueOf(currentQuestion.getPaperName());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (parentId > 0) {
						if(ExamRecordActivity.loadQuestion(database, parentId).getOptionA()!=null){
							materialView.setText(Html.fromHtml(ExamRecordActivity.loadQuestion(database, parentId).getOptionA(), imageGetter, null));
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
						// Previous picks come back as score code 3, and all other options as 0.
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
						optionAdapter = new OptionAdapter(this, options, textSize,currentQuestion.getCount());
						optionList.setAdapter(optionAdapter);
						// These are ExamActivity's static fields, so resetting them here also
						// resets them for that class.
						ExamActivity.selectedPosition = 0;
						ExamActivity.lastPosition = 0;
						ListViewUtils.setListViewHeightBasedOnChildren(optionList);// 重设listview高度以适应屏幕高度
						// Message 2 goes to FavoriteHandler only after the list has been sized.
						handler.sendEmptyMessage(2);
					}// 填空题(输入框模式)
					else {
						// Stored text is restored only when it is non-empty; otherwise the input
						// is cleared.
						if (blankAnswers.get(questionId) != null&&!((String)blankAnswers.get(questionId)).equals("")) {
							answerInput.setText((CharSequence) blankAnswers.get(questionId));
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
					// The heading shows the question's type name, looked up by using the
					// getChapterName value as a qz_question_type id.
					String partName=getQuestionTypeName(database,currentQuestion.getChapterName());
					partNameView.setText(partName);
					partNameView.invalidate();
					//画出题干
					if (currentQuestion.getOptionA() != null) {
						// The number shown is the position in the favourites list plus one.
						questionView.setText(Html.fromHtml(((questionIndex + 1)
								+ "." + currentQuestion.getOptionA()), imageGetter, null));
						questionView.setTextSize(textSize);
					}
					return;
				}
			}
		  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果答题卡关闭
		if (resultCode == RESULT_OK) {
			// 获取答题卡返回的题号
			Integer questionId = -1;
			try {
				questionId = data.getExtras().getInt("questionId");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The returned id becomes current only when it is in the favourites list. If reading
			// the extras throws, the id stays -1 and nothing changes.
			if (questionIds.indexOf(questionId) >= 0) {
				// 设置当前题号，并显示该题
				currentQuestionId = questionId;
				questionIndex = questionIds.indexOf(currentQuestionId);
				showQuestion(currentQuestionId);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		
	}

	// ******************************生命周期传递函数******************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_answer_layout);
		// The text size comes from the "setting" preferences as a string, with 15 as the default.
		preferences = this.getSharedPreferences("setting", MODE_PRIVATE);
//初始化字体大小和屏幕宽度
textSize = Float.valueOf(preferences.getString("question_text_size","15"));
// The width is read once and reapplied to the stem and material views on every showQuestion call.
Display display = this.getWindowManager().getDefaultDisplay();  
screenWidth = display.getWidth();
		
		favoriteButton = (Button) findViewById(R.id.exam_question_favorite);
		prevButton = (Button) findViewById(R.id.exam_previous_button);
		nextButton = (Button) findViewById(R.id.exam_next_button);
		analysisButton = (Button) findViewById(R.id.exam_close_button);
		answerCardButton = (Button) findViewById(R.id.exam_question_map_button);
		noteButton = (Button) findViewById(R.id.exam_question_note_button);

		leftButton = (Button) findViewById(R.id.exam_left_button);
		submitButton = (Button) findViewById(R.id.exam_right_button);
		// With these hidden, the only ways to move are previous, next, the answer card and the
		// note button's listener.
		submitButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		courseTitle = (TextView) findViewById(R.id.exam_top_coursename);
		answerInput = (EditText) findViewById(R.id.exam_input_answer);
		analysisView = (TextView) findViewById(R.id.exam_question_analysis);
		partNameView = (TextView) findViewById(R.id.exam_question_part_name);
		paperTitle = (TextView) findViewById(R.id.exam_top_papername);
		optionList = (ListView) findViewById(R.id.exam_main_option);
		questionView = (TextView) findViewById(R.id.exam_question_num);
		materialView = (TextView) findViewById(R.id.exam_question_material);
	
		// 设置按钮点击事件
		favoriteButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(new FavoriteNextListener(this));
		prevButton.setOnClickListener(new FavoritePreviousListener(this));
		favoriteButton.setOnClickListener(new FavoriteToggleListener(this));
		analysisButton.setOnClickListener(new FavoriteCloseListener(this));
		// On this screen the note button carries the submit-style listener.
		noteButton.setOnClickListener(new FavoriteSubmitListener(this));
		answerCardButton.setOnClickListener(new FavoriteQuestionListListener(this));
		optionList.setOnItemClickListener(new FavoriteOptionClickListener(this));
		// The handler is created before showQuestion runs below, because that call sends it a
		// message.
		handler = new FavoriteHandler(this);
		
		database = DatabaseManager.getDatabase();
		app = (ModelApplication) this.getApplicationContext();
		// 获取传入的参数
		siteCourseId = getIntent().getIntExtra("siteCourseId", 1);
		// Missing extras default to 1 for the course, chapter and paper ids.
		chapterId = getIntent().getIntExtra("chapterID", 1);
		chapterName = getIntent().getStringExtra("chapterName");
		courseName = getIntent().getStringExtra("courseName");
		paperId = getIntent().getIntExtra("paperID", 1);
		// 查询当前用户在该章节收藏的题目
		String userId = app.getUserId();
		// Favourites are filtered by chapter and current user. distinct drops duplicate favourite
		// rows, and ordering by quesviewtype then questionid groups questions of the same view
		// type.
		String[] args = { chapterId + "", userId };
		ArrayList list = new ArrayList();
		Cursor cursor = database.rawQuery(
				"select distinct(a.questionid) from qz_member_fav_ques as a inner join qz_question as b on a.questionid = b._id where a.chapterid = ? and a.userid = ? order by b.quesviewtype,a.questionid",
				args);
		while (cursor.moveToNext()) {
			list.add(cursor.getInt(0));
		}
		cursor.close();
		questionIds = list;
		questionIndex = 0;
		// onCreate requires at least one favourite here, because the first id is read without a
		// size check.
		currentQuestionId = (Integer) questionIds.get(questionIndex);
		showQuestion(currentQuestionId);
		courseTitle.setText(courseName);
		paperTitle.setText(chapterName);
		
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
