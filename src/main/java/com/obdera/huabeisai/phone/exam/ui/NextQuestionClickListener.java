/*
 * Advances the mistake-review screen to the next id in questionIds and shows that question, or
 * shows a toast when no next question exists.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.Toast;
import com.obdera.huabeisai.phone.R;

final class NextQuestionClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;

	NextQuestionClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// With 5 ids, index 4 is stopped here because 5 <= 5. An index of -1 or lower is also
		// refused.
		if ((activity.questionIds.size() <= activity.questionIndex + 1) || (activity.questionIndex + 1 <= 0)) {
			Toast.makeText(activity.getApplicationContext(), R.string.exam_next_no_question, Toast.LENGTH_SHORT).show();
			return;
		}
		activity.questionIndex = (1 + activity.questionIndex);
		activity.currentQuestionId = ((Integer) activity.questionIds.get(activity.questionIndex)).intValue();
		activity.showQuestion(activity.currentQuestionId);
	}
}
