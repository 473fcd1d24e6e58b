/*
 * Reload button of the history screen; it reruns the activity's loadHistory and keeps no state of
 * its own.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

/** 重新加载按钮 */
final class HistoryReloadClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	HistoryReloadClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadHistory();
	}

}
