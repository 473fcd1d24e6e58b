/*
 * Closes ExamResultActivity and does nothing else, unlike the back and retry listeners, which call
 * the activity first.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ExamResultFinishClickListener implements View.OnClickListener {
	final ExamResultActivity activity;
	
	ExamResultFinishClickListener(ExamResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
