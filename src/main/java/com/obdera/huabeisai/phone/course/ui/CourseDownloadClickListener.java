/*
 * Download button: when the current course allows downloads and the open courseware has videos, it
 * hands the courseware's identifiers and video list to CourseMainActivity.instance.openDownload.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;

/** 下载按钮监听器 */
final class CourseDownloadClickListener implements View.OnClickListener {

	final CourseActivity activity;

	CourseDownloadClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null currentCourse gets the same toast as a course whose download flag is not "1".
		if (activity.currentCourse != null
				&& "1".equals(activity.currentCourse.getCanDownload())) {
			if (activity.courseItems != null && activity.courseItems.size() > 0) {
				CourseMainActivity.instance.openDownload(activity.courseId,
						activity.cwareId, activity.cwareUrl,
						activity.cwareName, activity.courseItems);
			} else {
				/** 当前课件无视频 */
				ToastUtils.showToast(
						activity.activityRef,
						R.string.listview_footer_no_more);
			}
		} else {
			ToastUtils.showToast(
					activity.activityRef,
					"课程购买7天后才能下载");
		}
	}

}
