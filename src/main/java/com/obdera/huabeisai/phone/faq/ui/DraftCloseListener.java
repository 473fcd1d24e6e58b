/*
 * Closes the draft screen by finishing DraftActivity when the attached view is clicked.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

final class DraftCloseListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftCloseListener(DraftActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
