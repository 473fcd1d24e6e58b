/*
 * Runs ExamResultActivity.retryExam, then closes the result screen; finish only schedules closing,
 * so retryExam still has the live activity.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ExamResultRetryClickListener implements View.OnClickListener {
	final ExamResultActivity activity;
	
	ExamResultRetryClickListener(ExamResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.retryExam();
		activity.finish();
	}
}
