/*
 * Opens ExamRecordResultActivity for the current paper attempt, passing the course, paper, view,
 * score and name extras.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.view.View;

final class RecordResultClickListener implements View.OnClickListener {
	final ExamRecordActivity activity;
	
	RecordResultClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), ExamRecordResultActivity.class);
		intent.putExtra("siteCourseId", activity.siteCourseId);
		intent.putExtra("paperViewID", activity.paperViewId);
		intent.putExtra("paperID", activity.paperId);
		intent.putExtra("paperScoreID", activity.paperScoreId);
		intent.putExtra("paperName", activity.paperName);
		intent.putExtra("courseName", activity.courseName);
		// Request code 1: ResultItemClickListener replies with RESULT_OK and a questionId extra,
		// while the close and finish buttons leave RESULT_CANCELED.
		activity.startActivityForResult(intent, 1);
	}
}
