/*
 * Back button on the mistake screen. When the chapter panel shows instead of the course list, it
 * swaps back to the course list, resets the title and calls clearChapterMode; otherwise it
 * finishes the activity.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 响应用户点击返回的按钮：在章节界面时返回课程列表，否则结束界面
 */
final class MistakeBackClickListener implements OnClickListener {
	 final MistakeActivity activity;
	MistakeBackClickListener(MistakeActivity activity) {
		this.activity =activity;
	}
	public final void onClick(View v) {
		if (!activity.courseList.isShown() && activity.chapterPanel.isShown()) {
			activity.titleView.setText("错题中心");
			activity.chapterPanel.setVisibility(View.GONE);
			activity.courseList.setVisibility(View.VISIBLE);
			activity.clearChapterMode();
		}
		else
			activity.finish();
	}
}
