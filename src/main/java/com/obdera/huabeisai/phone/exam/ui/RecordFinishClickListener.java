/*
 * Finishes ExamRecordActivity when tapped; no answers are written and no result is set here.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class RecordFinishClickListener implements View.OnClickListener {
	final ExamRecordActivity activity;
	
	RecordFinishClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
