package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

/** 重新加载按钮 */
final class CourseRefreshClickListener implements View.OnClickListener {

	final CourseActivity activity;

	CourseRefreshClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Delegates to the activity's refreshClickListener, which reloads the open courseware.
		if (activity.cwareId != null)
			activity.refreshClickListener.onClick(v);
	}

}
