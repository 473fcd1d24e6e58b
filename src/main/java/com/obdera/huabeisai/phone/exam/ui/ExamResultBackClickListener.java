package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ExamResultBackClickListener implements View.OnClickListener {
	final ExamResultActivity activity;
	
	ExamResultBackClickListener(ExamResultActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		// The attempt's record opens and this screen closes.
		activity.openExamRecord();
		activity.finish();
	}
}
