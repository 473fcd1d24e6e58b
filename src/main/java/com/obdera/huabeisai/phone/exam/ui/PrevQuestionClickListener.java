/*
 * Moves the mistake-review screen back one entry in questionIds and shows that question, or shows
 * a toast when no earlier one exists.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.Toast;
import com.obdera.huabeisai.phone.R;

final class PrevQuestionClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;

	PrevQuestionClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Index 0 has no predecessor, and an index at or past the list size is refused before get
		// could throw.
		if ((activity.questionIds.size() <= activity.questionIndex) || (activity.questionIndex <= 0)) {
			Toast.makeText(activity.getApplicationContext(), R.string.exam_previous_no_question, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.questionIndex = (activity.questionIndex - 1);
		activity.currentQuestionId = ((Integer) activity.questionIds.get(activity.questionIndex)).intValue();
		activity.showQuestion(activity.currentQuestionId);
	}
}
