/*
 * Opens QuestionListActivity in "mistake" mode for the current chapter, passing the chapter id,
 * chapter and course names, and an empty list of done question ids.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class MistakeListClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;

	MistakeListClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent mistakeListIntent = new Intent(activity.getApplicationContext(), QuestionListActivity.class);
		mistakeListIntent.putExtra("cmd", "mistake");
		mistakeListIntent.putExtra("chapterId", activity.chapterId);
		mistakeListIntent.putIntegerArrayListExtra("donequestionIds", new ArrayList());
		mistakeListIntent.putExtra("paperName", activity.chapterName);
		mistakeListIntent.putExtra("courseName", activity.courseName);
		// Request code 1 lets the activity match the result that comes back.
		activity.startActivityForResult(mistakeListIntent, 1);
	}
}
