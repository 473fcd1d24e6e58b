/*
 * Shows a toast when a course group is expanded with no coursewares, judged from the activity's
 * courseChildren list at the same group position; a null child list and an empty one both count as
 * empty.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.widget.ExpandableListView;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.model.Courseware;

import java.util.List;

/** 列表分组展开监听器 */
final class CourseGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final CourseActivity activity;

	CourseGroupExpandListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		List<Courseware> children = activity.courseChildren.get(groupPosition);
		if (children == null || children.size() == 0) {
			ToastUtils.showToast(
					activity.activityRef,
					R.string.toast_course_datas_none);
		}
	}

}
