/*
 * Finishes ExamRecordResultActivity with no setResult call, so the record screen receives
 * RESULT_CANCELED and no question id.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ResultFinishClickListener implements View.OnClickListener {
	final ExamRecordResultActivity activity;
	
	ResultFinishClickListener(ExamRecordResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
