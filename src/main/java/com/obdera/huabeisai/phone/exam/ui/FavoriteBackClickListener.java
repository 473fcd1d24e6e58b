/*
 * Back button for FavoriteActivity: steps from the chapter panel back to the course list, and
 * otherwise closes the screen.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

final class FavoriteBackClickListener implements View.OnClickListener {
	final FavoriteActivity activity;
	
	FavoriteBackClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only the chapter view, with the course list hidden and the panel shown, steps back; any
		// other visibility state finishes.
		if (!activity.courseList.isShown() && activity.chapterPanel.isShown()) {
			activity.titleView.setText("收藏夹");
			activity.chapterPanel.setVisibility(View.GONE);
			activity.courseList.setVisibility(View.VISIBLE);
			activity.clearChapterMode();
		} else {
			activity.finish();
		}
	}
}
