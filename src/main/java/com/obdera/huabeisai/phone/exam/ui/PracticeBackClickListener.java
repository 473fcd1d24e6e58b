/*
 * Back button for the practice screens, going back one layer per tap. It moves from the loading
 * image to the paper list, from the content view to the course list, or out of the activity when
 * the course list is already showing.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 响应用户点击返回按钮事件
 */
final class PracticeBackClickListener implements OnClickListener {

	final PracticeActivity activity;
	PracticeBackClickListener(PracticeActivity activity) {
	this.activity =activity;
	}

	public final void onClick(View v) {
		// The progress bar is hidden on every tap, so a load still in progress no longer shows it.
		activity.progressBar.setVisibility(View.GONE);
		if (activity.imageView.isShown()) {
			activity.imageView.setVisibility(View.GONE);
			activity.paperListView.setVisibility(View.VISIBLE);// 显示试卷列表
		} else if (!activity.expandableList.isShown()) {// 如果练习题中心列表不显示
			// 返回显示练习
			activity.titleText.setText("我的题库");

			activity.contentView.setVisibility(View.GONE);
			activity.expandableList.setVisibility(View.VISIBLE);
		} else {
			// 其他情况结束该Activity
			activity.finish();
		}
	}

}
