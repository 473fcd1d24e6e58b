/*
 * Handles option taps in ExamRecordActivity while the analysis is hidden, keeping selectedAnswers,
 * a map from question id to chosen option positions, in step with each option's score, then
 * redrawing the option list.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.exam.model.AnswerRecord;

import java.util.ArrayList;

final class RecordQuestionItemClickListener implements AdapterView.OnItemClickListener {
	final ExamRecordActivity activity;
	
	RecordQuestionItemClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (activity.analysisShown) {
			return;
		}
		
		// types 1 and 3 keep a single selected option, type 2 toggles options
		if (activity.currentQuestion.getType() == 1 || activity.currentQuestion.getType() == 3) {
			// The old choice sits at index 0 of the single-item list; its score is reset to 0
			// before the list is replaced.
			if (activity.selectedAnswers.get(activity.currentQuestionId) != null) {
				AnswerRecord option = activity.options.get(activity.selectedAnswers.get(activity.currentQuestionId).get(0));
				option.setScore(0);
			}
			
			ArrayList<Integer> selectedList = new ArrayList<Integer>();
			selectedList.add(position);
			activity.selectedAnswers.put(activity.currentQuestionId, selectedList);
			// Score 3 marks a picked option here, and 0 marks a dropped one.
			activity.options.get(position).setScore(3);
		} else if (activity.currentQuestion.getType() == 2) {
			if (activity.selectedAnswers.get(activity.currentQuestionId) != null) {
				ArrayList<Integer> array = activity.selectedAnswers.get(activity.currentQuestionId);
				if (array.contains(position)) {
					// Integer.valueOf makes this remove by value, since remove(position) would
					// remove by index; with [0, 2] selected, tapping 2 leaves [0].
					array.remove(Integer.valueOf(position));
					activity.options.get(position).setScore(0);
				} else {
					array.add(position);
					activity.options.get(position).setScore(3);
				}
			} else {
				ArrayList<Integer> selectedList = new ArrayList<Integer>();
				selectedList.add(position);
				activity.selectedAnswers.put(activity.currentQuestionId, selectedList);
				activity.options.get(position).setScore(3);
			}
		}
		// Other question types change nothing but still trigger the redraw.
		activity.optionAdapter.notifyDataSetChanged();
	}
}
