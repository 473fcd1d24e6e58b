/*
 * Shows question-number grids grouped by section in one of three modes, chosen by the "cmd" extra.
 * "mistake" groups the user's wrongly answered questions in a chapter by question type, "favorite"
 * groups the user's favorites the same way, and any other value lists the parts of a paper.
 * onCreate reads the intent and loads the section list and summary text for the mode. buildViews
 * then adds a title and a four-column grid for each section, and refreshGrids fills each grid
 * through a QuestionGridAdapter. A handler receives message 1 one second after every resume.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.adapter.QuestionGridAdapter;
import com.obdera.huabeisai.phone.exam.model.SubjectInfo;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.b.database.DatabaseManager;

import java.util.ArrayList;
import com.stats.agent.StatsAgent;

public class QuestionListActivity extends Activity {
	public static int cellHeight = 0;
	/**
	 * One SubjectInfo per section. Index i here, in titleViews and in gridViews all describe the
	 * same section.
	 */
	private ArrayList partList;
	private String paperId, courseName, paperName, cmd;
	private Button nextButton, prevButton;
	private SQLiteDatabase database;
	private ModelApplication app;
	private TextView courseNameView, paperNameView, summaryView;
	private LinearLayout listContainer;
	private ArrayList titleViews;
	ArrayList<GridView> gridViews;
	private int chapterId;
	/**
	 * Read from the intent and handed unchanged to every grid adapter.
	 */
	private ArrayList doneQuestionIds;
	private AdapterView.OnItemClickListener gridItemClickListener = new QuestionListItemClickListener(this);
	/**
	 * Starts at 0 and is only added to, in refreshGrids.
	 */
	private int doneCount = 0;
	private View.OnClickListener buttonClickListener = new QuestionListCloseListener(this);
	private View controlBar;
	/**
	 * Created at the end of onCreate, so it exists before onResume posts to it.
	 */
	public Handler tickHandler;

	/**
	 * Returns the question's score column, or 1 when no row has that id.
	 */
	public static int queryScore(SQLiteDatabase database, int questionId) {
		String sql = "select score from qz_question where _id = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { questionId + "" });
		int score = 1;
		if (cursor.moveToNext()) {
			score = cursor.getInt(0);
		}
		cursor.close();
		return score;
	}

	/**
	 * Parts of a paper in sequence order, each held as partid and partName in a SubjectInfo.
	 */
	public static ArrayList queryParts(SQLiteDatabase database, String paperId) {
		String sql = "select partid,partName from qz_paper_part where paperID = ? order by sequence";
		Cursor cursor = database.rawQuery(sql, new String[] { paperId });
		ArrayList parts = new ArrayList();
		SubjectInfo part = null;
		while (cursor.moveToNext()) {
			part = new SubjectInfo();
			part.setSubjectId(cursor.getString(0));
			part.setSubjectName(cursor.getString(1));
			parts.add(part);
		}
		cursor.close();
		return parts;
	}

	/**
	 * Distinct question ids of one part in paper sequence order, leaving out questions whose
	 * questypeid is 5.
	 */
	public static ArrayList queryPaperQuestionIds(SQLiteDatabase database, String paperId, String partId) {
		String sql = "select distinct(a.questionID) from qz_paper_question as a inner join qz_question as b on a.questionid = b._id where a.paperID = ? and a.partID = ? and b.questypeid <> 5 order by a.sequence";
		Cursor cursor = database.rawQuery(sql, new String[] { paperId, partId });
		ArrayList questionIds = new ArrayList();
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * For each section, appends a title TextView with id i and a GridView with id i + 100 to
	 * listContainer. Every title shares one LayoutParams object, which each pass sets to the same
	 * margins.
	 */
	private void buildViews() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleViews = new ArrayList();
		gridViews = new ArrayList();
		for (int i = 0; i < partList.size(); i++) {
			TextView titleView = new TextView(this);
			titleView.setTextColor(Color.BLACK);
			titleView.setId(i);
			layoutParams.bottomMargin = 10;
			layoutParams.leftMargin = 8;
			listContainer.addView(titleView, layoutParams);
			titleViews.add(titleView);
			// Each grid gets its own params with a fixed height of 200 rather than wrap content.
			LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 200);
			GridView grid = new GridView(this);
			grid.setId(i + 100);
			grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			grid.setNumColumns(4);
			grid.setHorizontalSpacing(5);
			grid.setVerticalSpacing(5);
			grid.setOnItemClickListener(gridItemClickListener);
			gridParams.bottomMargin = 10;
			gridParams.leftMargin = 8;
			gridParams.rightMargin = 8;
			listContainer.addView(grid, gridParams);
			gridViews.add(grid);
		}
	}

	/**
	 * A user's favorite ids in one chapter for one question view type, ordered by id.
	 */
	private static ArrayList queryFavoriteQuestionIds(SQLiteDatabase database, String quesViewType, int chapterId, String userId) {
		String sql = "select distinct(a.questionID) from qz_member_fav_ques as a inner join qz_question as b on a.questionid = b._id where b.quesviewtype = ? and a.chapterId = ? and a.userid = ? order by a.questionid";
		Cursor cursor = database.rawQuery(sql, new String[] { quesViewType, chapterId + "", userId });
		ArrayList questionIds = new ArrayList();
		while (cursor.moveToNext()) {
			questionIds.add(cursor.getInt(0));
		}
		cursor.close();
		return questionIds;
	}

	/**
	 * Question types, as id and name, in which the user has any favorite. Unlike the id query,
	 * this one has no chapter filter, so a type can yield no ids for the chapter.
	 */
	private static ArrayList queryFavoriteTypes(SQLiteDatabase database, String userId) {
		String sql = "select distinct(a._id),a.papertypeName from qz_question_type as a inner join qz_question as b on a._id = b.quesviewtype inner join qz_member_fav_ques as c on b._id = c.questionid where c.userid = ? order by a._id";
		Cursor cursor = database.rawQuery(sql, new String[] { userId });
		ArrayList parts = new ArrayList();
		SubjectInfo part = null;
		while (cursor.moveToNext()) {
			part = new SubjectInfo();
			part.setSubjectId(cursor.getString(0));
			part.setSubjectName(cursor.getString(1));
			parts.add(part);
		}
		cursor.close();
		return parts;
	}

	/**
	 * Question types, as id and name, in which the user has any mistake row, also with no chapter
	 * filter.
	 */
	private static ArrayList queryMistakeTypes(SQLiteDatabase database, String userId) {
		String sql = "select distinct(a._id),a.papertypeName from qz_question_type as a inner join qz_question as b on a._id = b.quesviewtype inner join qz_member_question_error as c on b._id = c.questionid where c.userid = ? order by a._id";
		Cursor cursor = database.rawQuery(sql, new String[] { userId });
		ArrayList parts = new ArrayList();
		SubjectInfo part = null;
		while (cursor.moveToNext()) {
			part = new SubjectInfo();
			part.setSubjectId(cursor.getString(0));
			part.setSubjectName(cursor.getString(1));
			parts.add(part);
		}
		cursor.close();
		return parts;
	}

	/**
	 * For each section, picks the id query that matches cmd, sets the title and installs a new
	 * adapter.
	 */
	private void refreshGrids() {
		for (int i = 0; i < partList.size(); i++) {
			ArrayList qids = null;
			if (cmd.equals("mistake")) {
				// Same shape as queryFavoriteQuestionIds, but against the error table.
				String sql = "select distinct(a.questionID) from qz_member_question_error as a inner join qz_question as b on a.questionid = b._id where b.quesviewtype = ? and a.chapterId = ? and a.userid = ? order by a.questionid";
				Cursor cursor = database.rawQuery(sql, new String[] { ((SubjectInfo) partList.get(i)).getSubjectId(), chapterId + "", app.getUserId() });
				qids = new ArrayList();
				while (cursor.moveToNext()) {
					qids.add(cursor.getInt(0));
				}
				cursor.close();
			} else if (cmd.equals("favorite")) {
				qids = queryFavoriteQuestionIds(database, ((SubjectInfo) partList.get(i)).getSubjectId(), chapterId, app.getUserId());
			} else {
				qids = queryPaperQuestionIds(database, paperId, ((SubjectInfo) partList.get(i)).getSubjectId());
			}

			int count = 0;
			// A section with no ids keeps a blank title but still gets an adapter, and it adds 0
			// to doneCount.
			if (qids.size() > 0) {
				String partName = ((SubjectInfo) partList.get(i)).getSubjectName();
				count = qids.size();
				// The score of the last id stands for the whole section. For example, a second
				// section with 10 ids scoring 2 is titled "2、name(10题，每题2分)".
				int score = queryScore(database, (Integer) qids.get(qids.size() - 1));
				((TextView) titleViews.get(i)).setText(i + 1 + "、" + partName + "(" + count + "题，每题" + score + "分)");
			}
			// doneCount is the number of questions in the parts before this one
			QuestionGridAdapter adapter = new QuestionGridAdapter(qids, getApplicationContext(), doneQuestionIds, doneCount);
			((GridView) gridViews.get(i)).setAdapter(adapter);
			// Sections with 10 and 5 questions get offsets 0 and 10, and doneCount ends at 15.
			doneCount += count;
		}
		courseNameView.setText(courseName);
		paperNameView.setText(paperName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_part);
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		courseNameView = (TextView) findViewById(R.id.course_name);
		paperNameView = (TextView) findViewById(R.id.paper_name);
		nextButton = (Button) findViewById(R.id.next_button);
		prevButton = (Button) findViewById(R.id.home_button);
		prevButton.setOnClickListener(buttonClickListener);
		nextButton.setOnClickListener(buttonClickListener);
		controlBar = findViewById(R.id.control_bar);
		summaryView = (TextView) findViewById(R.id.sync_text);
		database = DatabaseManager.getDatabase();
		app = (ModelApplication) getApplicationContext();
		cmd = getIntent().getStringExtra("cmd");
		doneQuestionIds = getIntent().getIntegerArrayListExtra("donequestionIds");
		paperName = getIntent().getStringExtra("paperName");
		courseName = getIntent().getStringExtra("courseName");
		// The int extra defaults to 0 and is turned into a string for query arguments.
		paperId = getIntent().getIntExtra("paperId", 0) + "";
		chapterId = getIntent().getIntExtra("chapterId", 0);
		// Mistake mode hides the control bar and shows a summary of distinct mistaken ids in the
		// chapter.
		if (cmd.equals("mistake")) {
			controlBar.setVisibility(View.GONE);
			partList = queryMistakeTypes(database, app.getUserId());
			Cursor cursor = database.rawQuery("select distinct(questionID) from qz_member_question_error where chapterid = ? and userid = ?", new String[] { chapterId + "",
					app.getUserId() });
			int count = cursor.getCount();
			cursor.close();
			cursor = database.rawQuery("select distinct(questionID) from qz_member_question_error where chapterid = ? and resolved = 1 and userid = ?", new String[] { chapterId + "",
					app.getUserId() });
			int resolvedCount = cursor.getCount();
			cursor.close();
			// The unsolved count is the difference, so 12 mistakes with 5 resolved reads as 7
			// unsolved.
			summaryView.setText("您共有错题" + count + "道，其中" + resolvedCount + "道已解决，还有" + (count - resolvedCount) + "道未解决");
		} else if (cmd.equals("favorite")) {
			controlBar.setVisibility(View.GONE);
			partList = queryFavoriteTypes(database, app.getUserId());
			Cursor cursor = database.rawQuery("select distinct(questionID) from qz_member_fav_ques where chapterid = ? and userid = ?", new String[] { chapterId + "", app.getUserId() });
			int count = cursor.getCount();
			cursor.close();
			summaryView.setText("您共有收藏题" + count + "道");
		} else {
			// Paper mode hides the summary and keeps the control bar.
			summaryView.setVisibility(View.GONE);
			partList = queryParts(database, paperId);
		}
		// buildViews must run first because refreshGrids indexes titleViews and gridViews by
		// section.
		buildViews();
		refreshGrids();
		tickHandler = new QuestionListHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
		// Posted on every resume, one second later.
		tickHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}
}
