package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ResultHomeClickListener implements View.OnClickListener {
	final ExamRecordResultActivity activity;
	
	ResultHomeClickListener(ExamRecordResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clears the records, then closes this screen and the record screen;
		// ExamRecordActivity.instance must be set.
		ExamRecordResultActivity.clearRecords(activity);
		activity.finish();
		ExamRecordActivity.instance.finish();
	}

}
