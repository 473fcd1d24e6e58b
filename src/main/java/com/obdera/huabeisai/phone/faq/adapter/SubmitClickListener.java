/*
 * Submits a row's rating. When the row's score listener holds a positive score, it passes the
 * question at position, the position and the score to the hosting QuestionActivity; otherwise it
 * shows a toast asking for a score.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.faq.ui.QuestionActivity;

final class SubmitClickListener implements View.OnClickListener {
	final AnswerAdapter adapter;
	private final int position;
	private final ScoreCheckListener scores;
	
	SubmitClickListener(AnswerAdapter adapter, int position, ScoreCheckListener scores) {
		this.adapter = adapter;
		this.position = position;
		this.scores = scores;
	}
	
	@Override
	public final void onClick(View v) {
		// The score stays 0 until a known radio button is checked, so submitting without a choice
		// only shows the toast.
		if (scores.score > 0) {
			((QuestionActivity) adapter.context).rateQuestion((Question) adapter.getItem(position), position,
					scores.score);
		}
		else {
			ToastUtils.showToast(adapter.context, R.string.please_select_score);
		}
	}
}
