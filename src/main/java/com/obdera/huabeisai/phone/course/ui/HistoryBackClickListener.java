package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

/** 返回按钮 */
final class HistoryBackClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	HistoryBackClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The video view counts as open only when the list is hidden and videoPanel is visible.
		// Any other state closes the screen.
		if (activity.historyList.isShown() || !activity.videoPanel.isShown()) {
			activity.finish();
		} else {
			activity.subtitleView.setText("学习记录");
			activity.videoPanel.setVisibility(View.GONE);
			activity.historyList.setVisibility(View.VISIBLE);
		}
	}

}
