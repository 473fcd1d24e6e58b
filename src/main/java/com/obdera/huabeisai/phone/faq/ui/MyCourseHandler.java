/*
 * Reacts on the main thread to messages about course data. Message 0 closes the progress dialog,
 * then loads and redraws the listed courses. Messages 2 and 3 both close the dialog and reload the
 * user's courses, and 1 shows a failure toast. Message 4 uses an unsynced count to decide whether
 * to leave the screen or broadcast a question-list refresh.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.ToastUtils;

/**
 * 消息处理
 */
final class MyCourseHandler extends Handler {

	final MyCourseActivity activity;

	MyCourseHandler(MyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
        // 更新课程数据成功
		case 0:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			// message.obj must be a String array of course ids for this case.
			String[] courseIds = (String[]) message.obj;
			MyCourseActivity.loadCourses(activity, courseIds);
			activity.refreshAdapter();
			break;
		case 1:
			ToastUtils.showMessage(activity.courseActivity, "获取失败");
			break;
		case 2:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			MyCourseActivity.loadUserCourses(activity);
			break;
		case 3:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			MyCourseActivity.loadUserCourses(activity);
			break;
		case 4:
			ContentValues value = (ContentValues) message.obj;
			// The count is read as a string and parsed, so a missing or non-numeric value throws
			// NumberFormatException. The result goes into a static field shared by all instances.
			MyCourseActivity.unsyncedCount = Integer.valueOf(value.getAsString("count"));
			// For example, a count of 3 finishes the activity, while 0 sends the
			// cdel.faq.success.questionlist broadcast.
			if (MyCourseActivity.unsyncedCount > 0) {
				activity.finish();
			} else {
				activity.sendBroadcast(new Intent("cdel.faq.success.questionlist"));
			}
			break;
		}
		super.handleMessage(message);
	}

}
