package com.obdera.huabeisai.phone.faq.ui;

import android.widget.Toast;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.listener.OnBottomListener;

final class LoadMoreCallback implements OnBottomListener {
	final MyAskQuestionsListActivity activity;

	LoadMoreCallback(MyAskQuestionsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBottomReached() {
		// A bottom reach requests more from the last question's createTime; until the handler's
		// next message clears loadingMore, further reaches only show the last-question toast.
		if (!this.activity.loadingMore) {
			this.activity.loadingMore = true;
			if (this.activity.questions != null && !this.activity.questions.isEmpty()) {
				this.activity.updateTime = this.activity.questions
						.get(this.activity.questions.size() - 1).getCreateTime();
				this.activity.requestQuestions();
			} else {
				this.activity.requestQuestions();
			}
		} else {
			Toast.makeText(this.activity.context, R.string.faq_last_question,
					Toast.LENGTH_SHORT).show();
		}

	}
}
