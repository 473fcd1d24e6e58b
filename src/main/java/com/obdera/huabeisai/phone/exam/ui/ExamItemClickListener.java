/*
 * Handles a tap on an answer option during an exam. The chosen option indexes are kept per
 * question in the activity's selectedOptionsByQuestion map, and each option's score is set to 3
 * when selected or 0 when cleared so the adapter redraws it. Types 1 and 3 keep a single choice,
 * while type 2 toggles options in and out of a list. Other types record nothing but still refresh
 * the adapter, and nothing changes at all once the activity's submitted flag is set.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

final class ExamItemClickListener implements OnItemClickListener {
	final ExamActivity activity;
	ExamItemClickListener(ExamActivity activity) {
	this.activity =activity;
	}

	/**
	 * 选择了某个选项
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
		// 如果已经交卷则不进行操作
		if (!activity.submitted) {
			// For single-choice types the old choice is unmarked before the new one is stored;
			// without this, two options would show as selected while the map holds only one.
			if (activity.currentQuestion.getType() == 1
					|| activity.currentQuestion.getType() == 3) // 只能选一项的题型
			{
				// 先清空之前选项的状态
				if (activity.selectedOptionsByQuestion
						.get(activity.currentQuestionId) != null) {
					// Only element 0 is read because this branch always stores a one-entry list.
					// The stored index is reused as a position in activity.options, so the two
					// lists must stay aligned.
					int optionId = activity.selectedOptionsByQuestion
							.get(activity.currentQuestionId).get(0);
					activity.options.get(optionId).setScore(0);
				}
				// 更新当前选项状态为选中
				ArrayList<Integer> options = new ArrayList<Integer>();
				options.add(index);
				// The list is replaced rather than appended to, so tapping the same option again
				// simply reselects it.
				activity.selectedOptionsByQuestion.put(activity.currentQuestionId, options);

				// 更新选项状态为选中
				activity.options.get(index).setScore(3);
			}

			else if (activity.currentQuestion.getType() == 2) // 多选
			{
				if (activity.selectedOptionsByQuestion
						.get(activity.currentQuestionId) != null) {
					// contains autoboxes index. The removal below passes Integer.valueOf so that
					// List.remove(Object) runs instead of remove-by-position.
					if (activity.selectedOptionsByQuestion
							.get(activity.currentQuestionId).contains(index)) {// 已选择的情况下，再次点击取消之前的选择
						// 将该题中选中的选项的值删除
						activity.selectedOptionsByQuestion
								.get(activity.currentQuestionId)
								.remove(Integer.valueOf(index));
						// 选项的状态更新
						activity.options.get(index).setScore(0);
						
					} else { // 未选中的时候
						// The stored list is changed in place, so the map needs no new put.
						activity.selectedOptionsByQuestion
								.get(activity.currentQuestionId).add(index);
						// 更新选项状态为选中
						activity.options.get(index).setScore(3);
					}
				} else { // 未选中的时候
					// The first tap on a multi-choice question creates its list.
					ArrayList<Integer> options = new ArrayList<Integer>();
					options.add(index);
					activity.selectedOptionsByQuestion.put(
							activity.currentQuestionId, options);
					// 更新选项状态为选中
					activity.options.get(index).setScore(3);
				}
			}

			// 刷新显示
			activity.optionAdapter.notifyDataSetChanged();
		}
	}
}
