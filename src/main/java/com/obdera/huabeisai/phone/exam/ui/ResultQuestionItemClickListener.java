/*
 * Opens ExamRecordActivity at the tapped question of ExamResultActivity's grid, carrying the paper
 * view, names, score and course ids, then finishes the result screen so that back does not return
 * to it.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ResultQuestionItemClickListener implements AdapterView.OnItemClickListener {
	final ExamResultActivity activity;
	
	ResultQuestionItemClickListener(ExamResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Adapter items must be Integer question ids.
		Integer questionId = (Integer) parent.getAdapter().getItem(position);
		Intent intent = new Intent(activity, ExamRecordActivity.class);
		intent.putExtra("questionId", questionId);
		intent.putExtra("paperViewID", activity.paperViewId);
		intent.putExtra("paperName", activity.paperName);
		intent.putExtra("courseName", activity.courseName);
		intent.putExtra("paperScoreId", activity.paperScoreId);
		intent.putExtra("siteCourseId", activity.siteCourseId);
		// Finishing after startActivity removes the result screen from the back stack.
		activity.startActivity(intent);
		activity.finish();
	}
}
