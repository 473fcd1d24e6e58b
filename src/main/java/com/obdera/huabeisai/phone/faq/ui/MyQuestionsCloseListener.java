/*
 * Closes the my-questions screen by finishing MyAskQuestionsListActivity when the attached view is
 * clicked.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

final class MyQuestionsCloseListener implements View.OnClickListener {
	final MyAskQuestionsListActivity activity;

	MyQuestionsCloseListener(MyAskQuestionsListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
