/*
 * Click listener for the reload control in ExamMistakeActivity; a tap hands the activity to the
 * static showAnalysis.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * Delegates entirely to ExamMistakeActivity.showAnalysis.
 */
final class MistakeReloadClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;
	
	MistakeReloadClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ExamMistakeActivity.showAnalysis(activity);
	}

}
