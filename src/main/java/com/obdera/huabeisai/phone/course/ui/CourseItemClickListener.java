/*
 * Forwards a click on a row of the video list to the activity's selectVideo, passing the row
 * position.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.AdapterView;

/** 课程项点击监听器 */
final class CourseItemClickListener implements AdapterView.OnItemClickListener {

	final CourseActivity activity;

	CourseItemClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectVideo(position);
	}

}
