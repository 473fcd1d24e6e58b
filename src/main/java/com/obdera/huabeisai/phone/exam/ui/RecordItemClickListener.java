/*
 * Opens the record of one question from the record paper list. The tapped row's entry in
 * activity.paperList supplies the id, title and level passed to openExamRecord, along with
 * centerName.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.huabeisai.phone.exam.model.QuestionDetail;

final class RecordItemClickListener implements OnItemClickListener {
	final RecordActivity activity;
	RecordItemClickListener(RecordActivity activity) {
		this.activity =activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tap position indexes paperList directly, so the list's adapter must show paperList
		// in the same order.
		QuestionDetail question = activity.paperList.get(position);
		RecordActivity.openExamRecord(activity, activity.centerName,
				question.getQuestionId(), question.getTitle(),
				question.getLevel());
	}
}
