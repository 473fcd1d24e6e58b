/*
 * Previous button in ExamRecordActivity: steps questionIndex back and shows that question and its
 * answer record, or shows a toast at the first one.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;

final class RecordPreviousClickListener implements View.OnClickListener {
	final ExamRecordActivity activity;
	
	RecordPreviousClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Needs questionIndex between 1 and size-1: index 0 fails the second test and shows the
		// first-question toast.
		if (activity.questionIds.size() > activity.questionIndex && activity.questionIndex > 0) {
			activity.questionIndex--;
			activity.currentQuestionId = activity.questionIds.get(activity.questionIndex);
			activity.showQuestion(activity.currentQuestionId);
			activity.showAnswerRecord();
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.first_question, Toast.LENGTH_SHORT).show();
		}
	}
}
