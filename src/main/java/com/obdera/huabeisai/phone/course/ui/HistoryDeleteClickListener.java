/*
 * Two-step delete button for the history video list. The first click enters selection mode and
 * relabels the button. The second click leaves selection mode, deletes the history rows of the
 * selected positions and clears the selection. Both clicks reload the videos and rebuild the list.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.obdera.crypto.DeviceIds;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;

import java.util.ArrayList;

/** 删除按钮 */
final class HistoryDeleteClickListener implements View.OnClickListener {

	final HistoryActivity activity;

	HistoryDeleteClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.videos == null || activity.videos.size() == 0) {
			ToastUtils.showToast(
					activity.activity,
					R.string.listview_footer_no_more);
			return;
		}
		if (activity.editMode == 0) {
			activity.clearButton.setText("确认");
			activity.editMode = 1;
		} else {
			activity.clearButton.setText("删除");
			activity.editMode = 0;
			if (activity.selections != null && !activity.selections.isEmpty()) {
				SQLiteDatabase db = activity.database;
				String cwareId = activity.cwareId;
				CoursewareVideo video;
				// Positions refer to the videos as loaded before this click, so the reload has to
				// come after the deletes.
				for (Integer position : activity.selections) {
					video = activity.videos.get(position);
					String videoId = video.getVid();
					db.execSQL(
							"delete from history where CwareID = ? and Uid = ? and _id=?",
							new String[] { cwareId, activity.app.getUid(), videoId });
				}
				activity.selections.clear();
			}
		}
		activity.videos = CourseDao.getHistoryVideos(
				activity.database, activity.cwareId, activity.app.getUid(),
				DeviceIds.getAndroidId(activity.activity));
		// A null result becomes an empty list with a toast, so setupVideoList always receives a
		// list.
		if (activity.videos == null) {
			activity.videos = new ArrayList<CoursewareVideo>();
			ToastUtils.showToast(
					activity.activity,
					R.string.toast_history_none);
		}
		activity.setupVideoList();
	}

}
