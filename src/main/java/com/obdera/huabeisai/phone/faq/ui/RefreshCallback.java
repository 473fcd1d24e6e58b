/*
 * Passes bottom-of-list events from QuestionActivity's list to QuestionActivity.syncQuestions for
 * the activity's current topicId.
 */
package com.obdera.huabeisai.phone.faq.ui;

import com.obdera.huabeisai.phone.faq.listener.OnBottomListener;

final class RefreshCallback implements OnBottomListener {
	final QuestionActivity activity;

	RefreshCallback(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBottomReached() {
		QuestionActivity.syncQuestions(this.activity,
				this.activity.topicId);
	}
}
