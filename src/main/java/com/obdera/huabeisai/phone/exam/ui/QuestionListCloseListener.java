/*
 * Close button of the question list. It finishes the activity without setting a result, so the
 * caller gets RESULT_CANCELED and no question id.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class QuestionListCloseListener implements OnClickListener {
	final QuestionListActivity activity;
	QuestionListCloseListener(QuestionListActivity activity) {
	this.activity =activity;
	}
	public final void onClick(View v) {
		activity.finish();
	}
}
