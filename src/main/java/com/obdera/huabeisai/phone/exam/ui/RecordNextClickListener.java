/*
 * Next button in ExamRecordActivity: advances questionIndex and shows that question and its answer
 * record, or shows a toast when already at the last one.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;

final class RecordNextClickListener implements View.OnClickListener {
	final ExamRecordActivity activity;
	
	RecordNextClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Needs questionIndex between 0 and size-2: with 5 ids, index 4 gives 5 > 5, which is
		// false, and shows the last-question toast.
		if (activity.questionIds.size() > (activity.questionIndex + 1) && (activity.questionIndex + 1) > 0) {
			activity.questionIndex++;
			activity.currentQuestionId = activity.questionIds.get(activity.questionIndex);
			activity.showQuestion(activity.currentQuestionId);
			activity.showAnswerRecord();
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.last_question, Toast.LENGTH_SHORT).show();
		}
	}
}
