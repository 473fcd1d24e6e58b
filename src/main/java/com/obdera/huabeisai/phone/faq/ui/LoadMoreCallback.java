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
		// isFree acts as a one-shot flag here. The first bottom reach requests more from the last
		// question's createTime; later reaches only show the last-question toast.
		if (!this.activity.isFree) {
			this.activity.isFree = true;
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
