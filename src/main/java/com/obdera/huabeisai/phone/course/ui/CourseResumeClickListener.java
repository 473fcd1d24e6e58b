/*
 * Continue button: it finds the videos of the open courseware that have both an audio URL and a
 * video URL and starts the player on them. Playback begins at the last played video when a play
 * record exists, and at index 0 otherwise.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

import com.obdera.common.util.IdUtil;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;

import java.util.ArrayList;
import java.util.Map;

/** 继续学习按钮监听器 */
final class CourseResumeClickListener implements View.OnClickListener {

	final CourseActivity activity;

	CourseResumeClickListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.courseItems == null || activity.courseItems.size() == 0) {
			ToastUtils.showToast(
					activity.activityRef,
					R.string.listview_footer_no_more);
			return;
		}
		boolean exist = false;
		for (CoursewareVideo item : activity.courseItems) {
			String audioUrl = item.getAudioUrl();
			String videoUrl = item.getVideoUrl();
			// Only an empty string counts as missing here; a null URL passes this test.
			if (!"".equals(audioUrl) && !"".equals(videoUrl)) {
				exist = true;
				break;
			}
		}
		if (!exist) {
			ToastUtils.showToast(activity.activityRef,
					R.string.toast_no_more_new_video);
			return;
		}
		// selectedIndex indexes the filtered videoItems list, not courseItems.
		activity.selectedIndex = 0;
		ArrayList<CoursewareVideo> videoItems = new ArrayList<CoursewareVideo>();
		Map<String, ?> result = CourseDao.getLastPlayRecord(
				activity.database, activity.cwareId);
		CoursewareVideo video;
		int size0;
		String audioUrl;
		String videoUrl;
		if (result != null) {
			size0 = activity.courseItems.size();
			for (int i = 0; i < size0; i++) {
				video = activity.courseItems.get(i);
				audioUrl = video.getAudioUrl();
				videoUrl = video.getVideoUrl();
				if (!"".equals(audioUrl) && !"".equals(videoUrl)) {
					videoItems.add(video);
				}
			}
			size0 = videoItems.size();
			// Example: courseItems A (no URLs), B and C, with the record's id matching C, gives
			// videoItems [B, C] and selectedIndex 1; when several items match, the last one wins.
			for (int i = 0; i < size0; i++) {
				String impreciseId = IdUtil.normalize(
						videoItems.get(i).getVid());
				String preciseId = IdUtil.normalize(result.get("id") + "");
				if (impreciseId.equals(preciseId)) {
					activity.selectedIndex = i;
				}
			}
		} else {
			for (CoursewareVideo item : activity.courseItems) {
				audioUrl = item.getAudioUrl();
				videoUrl = item.getVideoUrl();
				if (!"".equals(audioUrl) && !"".equals(videoUrl)) {
					videoItems.add(item);
				}
			}
		}
		// The player starts only on a non-empty list.
		if (videoItems.size() > 0) {
			activity.startPlayer(videoItems);
		}
	}

}
