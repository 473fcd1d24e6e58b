/*
 * Opens a courseware from the expandable course list. It first checks the parent course's end date
 * and then the courseware's mobile flag. Only when both pass does it copy the courseware's
 * identifiers into the activity and start its data load.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdera.common.util.ExpiryUtil;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;

/** 列表子项点击监听器 */
final class CourseChildClickListener implements ExpandableListView.OnChildClickListener {

	final CourseActivity activity;

	CourseChildClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		// currentCourse is set before any check, so it changes even when the click is rejected;
		// the download button reads it.
		activity.currentCourse = (Course) activity.courseAdapter.getGroup(groupPosition);
		Courseware ware = (Courseware) activity.courseAdapter.getChild(groupPosition,
				childPosition);
		if (ExpiryUtil.isNotExpired(activity.currentCourse.getEndDate())) {
			if ("1".equals(ware.getMobileOpen())) {
				activity.titleView.setText(activity.currentCourse.getName());
				activity.courseId = ware.getId();
				activity.cwareId = ware.getCwareId();
				activity.cwareUrl = ware.getPathUrl();
				activity.cwareName = ware.getName();
				activity.beginGetData();
			} else {
				Toast.makeText(activity.activityRef, R.string.toast_no_mobile_course,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					activity.activityRef,
					R.string.toast_no_over_date_course, Toast.LENGTH_SHORT)
					.show();
		}
		// Returning true marks the click as handled in every branch.
		return true;
	}

}
