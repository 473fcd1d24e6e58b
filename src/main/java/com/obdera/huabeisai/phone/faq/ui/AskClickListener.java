/*
 * Routes the ask button: when QuestionActivity.hasLoaded is set it only shows a toast saying the
 * free asks are used up; otherwise it opens AskActivity with the current question and finishes
 * this screen.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.ui.ToastUtils;

final class AskClickListener implements View.OnClickListener {
	final QuestionActivity activity;

	AskClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		if (QuestionActivity.hasLoaded) {
			ToastUtils.show(this.activity, "您的免费次数已经用完，请购买答疑服务");
		}else{
			Intent intent = new Intent(this.activity, AskActivity.class);
			// Parent id 0 makes AskHandler insert a new question row rather than update one.
			this.activity.question.setParentId(0);
			intent.putExtra("question", this.activity.question);
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
