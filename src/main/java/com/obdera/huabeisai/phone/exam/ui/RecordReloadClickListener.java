/*
 * Click listener for the reload control in ExamRecordActivity; a tap hands the activity to the
 * static showSelectedAnswerAnalysis.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * Delegates entirely to ExamRecordActivity.showSelectedAnswerAnalysis.
 */
final class RecordReloadClickListener implements View.OnClickListener {
	final ExamRecordActivity activity;
	
	RecordReloadClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ExamRecordActivity.showSelectedAnswerAnalysis(activity);
	}

}
