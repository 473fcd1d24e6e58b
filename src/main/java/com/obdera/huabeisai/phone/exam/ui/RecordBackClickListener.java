/*
 * Back button on the record screen. When the detail view shows instead of the course list, it
 * returns to the list, resets the title and calls resetDetailShown; otherwise it finishes the
 * activity.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RecordBackClickListener implements OnClickListener {
	final RecordActivity activity;
	RecordBackClickListener(RecordActivity activity) {
		this.activity =activity;
	}
	public final void onClick(View v) {
		if (!activity.courseListView.isShown()
				&& activity.detailView.isShown()) {
			activity.titleView.setText("做题记录");
			activity.detailView.setVisibility(View.GONE);
			activity.courseListView.setVisibility(View.VISIBLE);
			RecordActivity.resetDetailShown(activity);
		} else {
			activity.finish();
		}
	}

}
