package com.obdera.huabeisai.phone.faq.adapter;

import android.widget.RadioGroup;

import com.obdera.huabeisai.phone.R;

final class ScoreCheckListener implements RadioGroup.OnCheckedChangeListener {
	final AnswerAdapter adapter;
	
	ScoreCheckListener(AnswerAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio id to a score. Unknown ids leave the score unchanged. The score lives on
		// the adapter, so every row shares it.
		switch (checkedId) {
		case R.id.score90:
			adapter.score = 90;
			break;
		case R.id.score80:
			adapter.score = 80;
			break;
		case R.id.score60:
			adapter.score = 60;
			break;
		case R.id.score30:
			adapter.score = 30;
			break;
		}
	}
}
