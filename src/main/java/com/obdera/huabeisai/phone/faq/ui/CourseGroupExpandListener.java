/*
 * Keeps only the newly expanded course group open: when a group expands, every other group in the
 * activity's list is collapsed.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.widget.ExpandableListView;

/**
 * 组扩展监听器
 */
final class CourseGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final MyCourseActivity activity;
	
	CourseGroupExpandListener(MyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		// For example, with four groups, expanding group 2 collapses groups 0, 1 and 3.
		for (int i = 0; i < activity.courseAdapter.getGroupCount(); i++) {
			if (groupPosition != i) {
				activity.courseList.collapseGroup(i);
			}
		}
	}

}
