package com.obdera.huabeisai.phone.faq.adapter;

import android.widget.RadioGroup;

import com.obdera.huabeisai.phone.R;

final class ScoreCheckListener implements RadioGroup.OnCheckedChangeListener {
	final AnswerAdapter adapter;
	/** 本行确认的分数 */
	int score = 0;
	
	ScoreCheckListener(AnswerAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to a score. Unknown ids leave the score unchanged. Each row has its own
		// listener, so the score is that row's.
		switch (checkedId) {
		case R.id.score90:
			score = 90;
			break;
		case R.id.score80:
			score = 80;
			break;
		case R.id.score60:
			score = 60;
			break;
		case R.id.score30:
			score = 30;
			break;
		}
	}
}
