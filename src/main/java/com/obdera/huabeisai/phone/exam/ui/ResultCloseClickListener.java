/*
 * Closes ExamRecordResultActivity without calling setResult, so ExamRecordActivity gets
 * RESULT_CANCELED and no question id.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class ResultCloseClickListener implements View.OnClickListener {
	final ExamRecordResultActivity activity;
	
	ResultCloseClickListener(ExamRecordResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
