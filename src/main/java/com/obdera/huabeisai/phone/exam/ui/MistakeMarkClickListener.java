/*
 * Toggles the resolved mark on the current mistake question: reads the stored flag through
 * ExamMistakeActivity.getResolved, writes the opposite value, and updates the mark button's label,
 * icon and status text.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.graphics.Color;
import android.view.View;

import com.obdera.huabeisai.phone.R;

final class MistakeMarkClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;
	
	MistakeMarkClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int marked = ExamMistakeActivity.getResolved(activity.database, activity.currentQuestionId, activity.app.getUserId());
		// Only 0 counts as unmarked; any other stored value takes the else branch and is reset to
		// 0, so a stored 1 becomes 0.
		if (marked == 0) {
			ExamMistakeActivity.updateResolved(activity.database, 1, activity.currentQuestionId, activity.app.getUserId());
			
			// After marking, the button offers unmarking and the status turns blue; the else
			// branch restores the mark label and the red status.
			activity.markButton.setText(R.string.exam_unmark_btn);
			activity.markButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.favorite_cancel_img), null, null);
			activity.resolveStatusView.setTextColor(Color.BLUE);
			activity.resolveStatusView.setText(R.string.exam_marked_status);
		} else {
			ExamMistakeActivity.updateResolved(activity.database, 0, activity.currentQuestionId, activity.app.getUserId());
			
			activity.markButton.setText(R.string.exam_mark_btn);
			activity.markButton.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.favorite_img), null, null);
			activity.resolveStatusView.setTextColor(Color.RED);
			activity.resolveStatusView.setText(R.string.exam_unmarked_status);
		}
	}
}
