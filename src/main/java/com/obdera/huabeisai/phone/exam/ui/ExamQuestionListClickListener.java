/*
 * Opens QuestionListActivity for the current paper, passing its id, name and course name plus the
 * ids of questions already answered, taken from the keys of ExamActivity's option-selection and
 * blank-answer maps.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

final class ExamQuestionListClickListener implements View.OnClickListener {
	final ExamActivity activity;
	
	ExamQuestionListClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(), QuestionListActivity.class);
		intent.putExtra("cmd", "exam");
		intent.putExtra("paperId", activity.paperId);
		// An id present in both maps is added twice, because ArrayList keeps duplicates.
		ArrayList<Integer> doneQuestionIds = new ArrayList<Integer>();
		Set<Integer> selectedQuestionIds = activity.selectedOptionsByQuestion.keySet();
		if (selectedQuestionIds != null) {
			doneQuestionIds.addAll(selectedQuestionIds);
		}
		Set<Integer> answerIds = activity.blankAnswers.keySet();
		if (answerIds != null) {
			doneQuestionIds.addAll(answerIds);
		}
		intent.putIntegerArrayListExtra("donequestionIds", doneQuestionIds);
		intent.putExtra("paperName", activity.paperName);
		intent.putExtra("courseName", activity.courseName);
		// Request code 1 tags whatever QuestionListActivity sends back to
		// ExamActivity.onActivityResult.
		activity.startActivityForResult(intent, 1);
	}
}
