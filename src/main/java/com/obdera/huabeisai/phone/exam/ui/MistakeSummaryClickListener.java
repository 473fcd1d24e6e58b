/*
 * Fills ExamMistakeActivity's analysis label with the user's past answers to the current question,
 * built as HTML and rendered with Html.fromHtml.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.text.Html;
import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.model.PaperScore;

import java.util.ArrayList;

final class MistakeSummaryClickListener implements View.OnClickListener {
	final ExamMistakeActivity activity;
	
	MistakeSummaryClickListener(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.analysisLabel.setVisibility(View.VISIBLE);
		
		// Each record adds its answer and remark separated by two non-breaking spaces, then a line
		// break, then the score heading again in white; with no records only the heading shows.
		ArrayList<PaperScore> infos = ExamMistakeActivity.queryMistakeRecords(activity.database, activity.currentQuestionId, activity.app.getUserId());
		StringBuffer score = new StringBuffer(activity.getString(R.string.exam_score_info));
		for(PaperScore info : infos) {
			score.append(info.getUserAnswer() + "&nbsp;&nbsp;" + info.getRemark() + "<br /><font color=#FFFFFF>" + activity.getString(R.string.exam_score_info) + "</font>");
		}
		activity.analysisLabel.setText(Html.fromHtml(score.toString()));
		activity.analysisLabel.invalidate();
	}
}
