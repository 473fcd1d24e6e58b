/*
 * Switches FAQMainActivity's tabs in response to three broadcast actions. The plain success action
 * shows the questions tab and the draft action shows the draft tab. The question-list action shows
 * the questions tab, sets QuestionActivity.hasLoaded and replaces the radio group's listener with
 * PaidPromptCheckedListener.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FaqSuccessReceiver extends BroadcastReceiver {
	final FAQMainActivity activity;

	FaqSuccessReceiver(FAQMainActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		if ((action.equals("cdel.faq.success"))&& (this.activity.wantAskRadio != null)) {
			this.activity.wantAskRadio.setChecked(true);
			this.activity.tabHost.setCurrentTabByTag("TS_QUESTIONS");
		}
		if ((action.equals("cdel.faq.success.draf"))&& (this.activity.questionsRadio != null)) {
			this.activity.questionsRadio.setChecked(true);
			this.activity.tabHost.setCurrentTabByTag("TS_DRAFT");
		}
		if ((action.equals("cdel.faq.success.questionlist"))&& (this.activity.questionsRadio != null)) {
			this.activity.wantAskRadio.setChecked(true);
			// From here on, the ask button in QuestionActivity only shows the used-up toast.
			QuestionActivity.hasLoaded = true;
			this.activity.tabHost.setCurrentTabByTag("TS_QUESTIONS");
			this.activity.radioGroup.setOnCheckedChangeListener(new PaidPromptCheckedListener(this));
		}
	}
}
