/*
 * Toggles DraftActivity between browse and mark modes from its edit button. When mark mode ends,
 * it deletes the marked drafts from faq_question and then reloads the list.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.obdera.huabeisai.phone.R;

import java.util.Iterator;

final class DraftEditListener implements View.OnClickListener {
	final DraftActivity activity;

	DraftEditListener(DraftActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// markMode 0 is browse; entering mark mode relabels the button as delete, so the next
		// click commits the selection.
		if (this.activity.markMode == 0) {
			this.activity.addButton.setText(R.string.faq_delete);
			this.activity.markMode = 1;
		} else {
			this.activity.addButton.setText(R.string.faq_edit);
			this.activity.markMode = 0;
			if (this.activity.selection != null
					&& !this.activity.selection.isEmpty()) {
				Iterator<Integer> iterator=this.activity.selection.iterator();
				while (iterator.hasNext()) {
					Integer position = iterator.next();
					SQLiteDatabase database = this.activity.database;
					String userId = this.activity.app.getUserId();
					// selection holds list positions, so each one is mapped through drafts to the
					// row id that is stored as the draft's parent id.
					int draftId = this.activity.drafts.get(position.intValue())
							.getParentId();
					// submitStatus 0 limits the delete to the current user's unsent drafts; a
					// failed delete is logged and the loop moves on to the rest.
					try {
						String[] args = new String[3];
						args[0] = userId;
						args[1] = String.valueOf(draftId);
						args[2] = "0";
						database
								.execSQL(
										"delete from faq_question where userID =? and _id = ? and submitStatus=?",
										args);
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
				this.activity.selection.clear();
			}
		}
		this.activity.loadDrafts();
	}
}
