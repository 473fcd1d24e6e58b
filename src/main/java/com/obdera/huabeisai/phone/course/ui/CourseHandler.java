/*
 * Main-thread dispatcher for CourseActivity's load results. Codes 1 and 2 store freshly fetched
 * videos or courses, start a background thread to save them and build the adapters. Codes 0 and 3
 * to 6 close the loading view and reload: code 0 reloads the video list and the others reload the
 * course list. Code 7 arrives after the course save finishes.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 消息处理器 */
final class CourseHandler extends Handler {

	final CourseActivity activity;

	CourseHandler(CourseActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			ToastUtils.showToast(
					activity.activityRef,
					R.string.data_parse_error_retry);
			activity.loadVideoList();
			break;
		case 1:
			activity.courseItems = ((ArrayList<CoursewareVideo>) msg.obj);
			// The save thread reads courseItems, so courseItems is assigned before the thread
			// starts.
			new Thread(new CourseDataSaveRunnable(activity)).start();
			activity.setupVideoAdapter();
			break;
		case 2:
			// The two lists are parallel: the entry at index i of cwares holds the coursewares of
			// the entry at index i of subjects.
			Map<String, List<?>> map = (Map<String, List<?>>) msg.obj;
			activity.courseGroups = ((List<Course>) map.get("subjects"));
			activity.courseChildren = ((List<List<Courseware>>) map
					.get("cwares"));
			new Thread(new CourseSaveToDatabaseRunnable(activity)).start();
			activity.setupCourseAdapter();
			break;
		case 3:
			activity.dismissLoading();
			ToastUtils.showToast(
					activity.activityRef, R.string.toast_course_load_error);
			activity.loadCourses();
			break;
		case 4:
			activity.dismissLoading();
			activity.loadCourses();
			break;
		case 5:
			activity.dismissLoading();
			ToastUtils.showToast(
					activity.activityRef,
					R.string.toast_course_update);
			activity.loadCourses();
			break;
		case 6:
			activity.dismissLoading();
			ToastUtils.showToast(
					activity.activityRef,
					R.string.toast_course_refresh_error);
			activity.loadCourses();
			break;
		case 7:
			activity.dismissLoading();
			// Sent by CourseSaveToDatabaseRunnable once every course transaction has ended.
			if (CourseActivity.hasDownloadedZip()) {
				activity.showActivateDialog();
			}
			break;
		}
	}
}
