/*
 * Handles taps on answer options in the mistake-review screen and ignores them once the analysis
 * is shown. It records the chosen option positions for each question in selectedOptionsByQuestion.
 * Each option's AnswerRecord score is set to 3 when the option is chosen and to 0 when it is
 * cleared. The option list is redrawn after every tap.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.exam.model.AnswerRecord;

import java.util.ArrayList;

final class ExamMistakeItemClickListener implements AdapterView.OnItemClickListener {
	final ExamMistakeActivity activity;

	ExamMistakeItemClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.analysisShown) {
			return;
		}
		// types 1 and 3 allow a single choice, type 2 toggles multiple choices
		if ((activity.currentQuestion.getCount() == 1) || (activity.currentQuestion.getCount() == 3)) {
			// The earlier choice sits at index 0 of the stored list, so its score is cleared
			// before the list is replaced with only the new position.
			if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null) {
				AnswerRecord selected = (AnswerRecord) activity.optionList.get(((Integer) ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).get(0)).intValue());
				selected.setScore(0);
			}
			ArrayList selectedValues = new ArrayList();
			selectedValues.add(Integer.valueOf(position));
			activity.selectedOptionsByQuestion.put(activity.currentQuestionId, selectedValues);
			AnswerRecord answer = (AnswerRecord) activity.optionList.get(position);
			answer.setScore(3);
		} else if (activity.currentQuestion.getCount() == 2) {
			if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null) {
				// A second tap on a chosen option deselects it, and the list may become empty
				// while staying in the map. Integer.valueOf makes remove match by value rather
				// than by index.
				if (((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(Integer.valueOf(position))) {
					((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).remove(Integer.valueOf(position));
					AnswerRecord answer = (AnswerRecord) activity.optionList.get(position);
					answer.setScore(0);
				} else {
					((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).add(Integer.valueOf(position));
					AnswerRecord answer = (AnswerRecord) activity.optionList.get(position);
					answer.setScore(3);
				}
			} else {
				// The first tap on this question creates its list.
				ArrayList selectedValues = new ArrayList();
				selectedValues.add(Integer.valueOf(position));
				activity.selectedOptionsByQuestion.put(activity.currentQuestionId, selectedValues);
				AnswerRecord answer = (AnswerRecord) activity.optionList.get(position);
				answer.setScore(3);
			}
		}
		// Redraws the option rows from the updated records.
		activity.optionAdapter.notifyDataSetChanged();
	}
}
