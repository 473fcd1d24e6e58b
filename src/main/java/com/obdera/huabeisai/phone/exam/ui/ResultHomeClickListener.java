package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ResultHomeClickListener implements View.OnClickListener {
	final ExamRecordResultActivity activity;
	
	ResultHomeClickListener(ExamRecordResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Starts a new attempt, then closes this screen and the record screen;
		// ExamRecordActivity.instance must be set.
		ExamRecordResultActivity.restartExam(activity);
		activity.finish();
		ExamRecordActivity.instance.finish();
	}

}
