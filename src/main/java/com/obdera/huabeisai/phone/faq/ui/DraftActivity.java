/*
 * Lists the current user's unsubmitted drafts, newest first, read directly from the faq_question
 * table where submitStatus is 0. Each row is mapped onto a Question whose fields are reused for
 * other columns. The row _id goes into the parent id and the image path into last answer, which
 * are the fields AskActivity reads as the draft's id and image. The list is rebuilt in onCreate
 * and onRestart, and the count label and add button are shown only when drafts exist.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.adapter.FaqListAdapter;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.util.ArrayList;
import java.util.List;

public class DraftActivity extends Activity {
	private ListView listView;
	int markMode = 0;
	List<Question> drafts;
	List selection;
	DraftActivity context;
	private FaqListAdapter adapter;
	ModelApplication app;
	SQLiteDatabase database;
	private TextView titleView,countView;
	private Button backButton;
	Button addButton;

	private AdapterView.OnItemClickListener itemClickListener = new DraftItemClickListener(this);
	private View.OnClickListener addClickListener = new DraftEditListener(this);
	private View.OnClickListener backClickListener =new DraftCloseListener(this);
	/**
	 * Drafts are filtered by the application's user id and the literal status "0"; each column is
	 * looked up by name.
	 */
	final void loadDrafts() {
		Cursor cursor = database.rawQuery(
				"select * from faq_question where   userID=?  and submitStatus=? order by createTime desc",
				new String[] { app.getUserId(), "0" });
		List questions = null;
		// questions stays null when no row matches; that case is turned into an empty list below.
		if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
			questions = new ArrayList();
			do {
				Question question = new Question();
				String content = cursor.getString(cursor
						.getColumnIndex("questionContent"));
				String addTime = cursor.getString(cursor
						.getColumnIndex("createTime"));
				String title = cursor.getString(cursor
						.getColumnIndex("questionTitle"));
				String picPath = cursor.getString(cursor
						.getColumnIndex("questionImage"));

				question.setContent(content);
				question.setCreateTime(addTime);
				question.setTitle(title);
				question.setLastAnswer(picPath);
				// Several columns go into Question fields with other names: userID into reply
				// count, _id into parent id, courseID into board id and the parentID column into
				// topic id. Code that reads these drafts must use the same mapping.
				int userID = cursor.getInt(cursor.getColumnIndex("userID"));

				question.setReplyCount(userID);

				int categoryID = cursor.getInt(cursor
						.getColumnIndex("categoryID"));

				question.setCategoryId(categoryID);

				int parentID = cursor.getInt(cursor.getColumnIndex("_id"));

				question.setParentId(parentID);

				int subjectID = cursor.getInt(cursor.getColumnIndex("majorID"));
				question.setMajorId(subjectID);

				int courseID = cursor.getInt(cursor.getColumnIndex("courseID"));
				question.setBoardId(courseID);

				int chapterID = cursor.getInt(cursor
						.getColumnIndex("parentID"));
				question.setTopicId(chapterID);

				questions.add(question);
			} while (cursor.moveToNext());
		}
		cursor.close();
		this.drafts = questions;
		
		// No drafts: an empty list replaces null, the count and add button are hidden, and the
		// empty toast appears only outside free mode.
		if(drafts == null){
			drafts = new ArrayList();
			countView.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			if(!MyCourseActivity.isFree){
				ToastUtils.showToast(context, R.string.faq_drafts_empty);
			}
		}
		if (this.drafts == null) {
			countView.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			ToastUtils.showToast(context, R.string.faq_drafts_empty);
		} else {
			// drafts is non-null here, so the adapter is always rebuilt with the current list; an
			// empty list keeps the count and add button hidden.
			countView.setText(DraftActivity.this.getString(R.string.faq_draft_questions_count, String.valueOf(drafts.size())));
			countView.setVisibility(drafts.isEmpty() ? View.GONE : View.VISIBLE);
			addButton.setVisibility(drafts.isEmpty() ? View.GONE : View.VISIBLE);
			this.adapter = new FaqListAdapter(this.context, this.drafts,
					this.markMode, this.selection);
			this.listView.setAdapter(this.adapter);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 returning result code 1 is rebroadcast as the success action that
		// FAQMainActivity's receiver handles.
		if ((requestCode == 1) && (resultCode == 1))
			this.sendBroadcast(new Intent("cdel.faq.success"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_drafts);
		context = this;
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		backButton= (Button) findViewById(R.id.backButton);
		listView = ((ListView) findViewById(R.id.questionListView));
		titleView=(TextView) findViewById(R.id.titleTextView);
		countView=(TextView) findViewById(R.id.countTextView);
		
		titleView.setText(R.string.faq_title_drafts);
	

		addButton = ((Button) findViewById(R.id.addButton));

		listView.setOnItemClickListener(itemClickListener);
		backButton.setOnClickListener(backClickListener);

		addButton.setOnClickListener(addClickListener);

		loadDrafts();
	}

	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	protected void onRestart() {
		// Clears and reloads the list when the screen comes back, so drafts edited or submitted
		// elsewhere show up.
		this.drafts = null;
		loadDrafts();
		super.onResume();
	}

	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
		// In free mode, with no unsynced items left, sends the question-list action that
		// FAQMainActivity listens for.
		if((MyCourseActivity.isFree)&&MyCourseActivity.unsyncedCount <= 0){
			this.sendBroadcast(new Intent("cdel.faq.success.questionlist"));
		}
	}
}
