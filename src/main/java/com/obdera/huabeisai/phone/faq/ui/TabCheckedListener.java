/*
 * Maps FAQMainActivity's three radio buttons to tab tags: ask to TS_WANT_ASK, questions to
 * TS_QUESTIONS and draft to TS_DRAFT. Any other id is ignored.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.widget.RadioGroup;

import com.obdera.huabeisai.phone.R;

final class TabCheckedListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final FAQMainActivity activity;

	TabCheckedListener(FAQMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * FaqSuccessReceiver can later replace this listener on the same group with
	 * PaidPromptCheckedListener.
	 */
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.want_ask_radio:
			this.activity.tabHost.setCurrentTabByTag("TS_WANT_ASK");
			break;
		case R.id.questions_radio:
			this.activity.tabHost.setCurrentTabByTag("TS_QUESTIONS");
			break;
		case R.id.file_draft_radio:
			this.activity.tabHost.setCurrentTabByTag("TS_DRAFT");
			break;
		}
	}
}
