/*
 * Handles the back button on the ask screen using the activity's draftSaved flag, question,
 * editors, photoPath, params and database. Questions whose parentId is 0 or less take the insert
 * path through fillParams and FaqQueries.insertQuestion. Other questions are updated when they
 * have a create time and some text. The time the whole handler takes is logged under the tag
 * "test".
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.util.Log;
import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.lib.ui.ToastUtils;

/**
 * Back action for the ask screen. It saves unsaved input as a draft and then always closes.
 */
final class AskBackListener implements View.OnClickListener {
	final AskActivity activity;

	AskBackListener(AskActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		long startTime = System.currentTimeMillis();
		if (!this.activity.draftSaved
				&& this.activity.question.getParentId() <= 0) {
			// A new question with only text is inserted just while params is still null; an
			// attached photo always triggers the insert.
			if ((this.activity.params == null && (this.activity.titleEdit
					.getText().toString().length() > 0 || this.activity.contentEdit
					.getText().toString().length() > 0)) || this.activity.photoPath != null) {

				// insertQuestion is given activity.params, so fillParams has to run before it.
				this.activity.fillParams("", this.activity.photoPath);
				FaqQueries.insertQuestion(this.activity.database,
						this.activity.params);
				ToastUtils.show(this.activity.activity, R.string.faq_draft_save_success);
			}

		} else if (!this.activity.draftSaved
				&& this.activity.question.getCreateTime() != null
				&& (this.activity.titleEdit.getText().toString().length() > 0 || this.activity.contentEdit
						.getText().toString().length() > 0)) {

			// An existing draft is updated in place. A missing photo path is stored as "".
			FaqQueries.updateQuestion(this.activity.database,
					this.activity.titleEdit.getText().toString(),
					this.activity.contentEdit.getText().toString(),
					this.activity.question.getParentId(),
					this.activity.photoPath != null ? this.activity.photoPath
							: "");
			ToastUtils.show(this.activity.activity, R.string.faq_draft_save_success);

		}
		Log.i("test",
				"total : " + (System.currentTimeMillis() - startTime));
		// Reached on every path, so a save that did not happen, such as an update with both fields
		// empty, still closes the screen.
		this.activity.finish();
	}
}
