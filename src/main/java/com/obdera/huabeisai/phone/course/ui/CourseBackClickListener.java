package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

/** 返回按钮监听器 */
final class CourseBackClickListener implements View.OnClickListener {

	final CourseActivity activity;

	CourseBackClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A visible courseware view with the list hidden means a courseware is open. In that state
		// back returns to the course list instead of finishing.
		if (!activity.courseListView.isShown() && activity.cwareView.isShown()) {
			activity.titleView.setText("我的课程");
			activity.cwareView.setVisibility(View.GONE);
			activity.courseListView.setVisibility(View.VISIBLE);
		} else {
			activity.finish();
		}
	}

}
