/*
 * Opens the study history of a courseware from the expandable history list. After the course
 * end-date and mobile checks, it loads the courseware's history videos for the current user,
 * passing the device's Android ID. It switches to the video view only when some history exists.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdera.crypto.DeviceIds;
import com.obdera.common.util.ExpiryUtil;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;

/** 列表子项点击监听器 */
final class HistoryChildClickListener implements ExpandableListView.OnChildClickListener {

	final HistoryActivity activity;

	HistoryChildClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Unlike the course list, the chosen course is kept in a local variable and is not stored
		// on the activity.
		Course course = (Course) activity.expandAdapter.getGroup(groupPosition);
		Courseware ware = (Courseware) activity.expandAdapter.getChild(groupPosition, childPosition);
		if (ExpiryUtil.isNotExpired(course.getEndDate())) {
			if ("1".equals(ware.getMobileOpen())) {
				activity.cwId = ware.getId();
				activity.cwareId = ware.getCwareId();
				activity.cwareUrl = ware.getPathUrl();
				activity.videos = CourseDao.getHistoryVideos(
						activity.database, activity.cwareId, activity.app.getUid(),
						DeviceIds.getAndroidId(activity.activity));
				// When there is no history, the list stays visible and only the toast appears,
				// although cwId, cwareId, cwareUrl and videos have already been replaced.
				if (activity.videos == null || activity.videos.size() == 0) {
					ToastUtils.showToast(
							activity.activity,
							R.string.toast_history_none);
				} else {
					activity.subtitleView.setText(course.getName());
					activity.hintView.setText(ware.getName());
					// Hiding the list and showing videoPanel switches to the video view. The back
					// listener reads this visibility pair to decide whether to finish.
					activity.historyList.setVisibility(View.GONE);
					activity.videoPanel.setVisibility(View.VISIBLE);
					activity.setupVideoList();
				}
			} else {
				ToastUtils.showToast(
						activity.activity,
						R.string.toast_no_mobile_course);
			}
		} else {
			Toast.makeText(
					activity.activity,
					R.string.toast_no_over_date_course,
					Toast.LENGTH_SHORT).show();
		}
		// The click is consumed in every branch.
		return true;
	}

}
