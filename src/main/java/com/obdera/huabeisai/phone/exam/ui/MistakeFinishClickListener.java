/*
 * Finishes ExamMistakeActivity when its close control is tapped; no state is saved and no result
 * is set here.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class MistakeFinishClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;
	
	MistakeFinishClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
