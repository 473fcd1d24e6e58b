/*
 * Finishes the question screen when its close button is clicked.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

/**
 * 关闭按钮点击事件监听器
 */
final class QuestionCloseClickListener implements View.OnClickListener {
	
	final QuestionActivity activity;

	QuestionCloseClickListener(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
