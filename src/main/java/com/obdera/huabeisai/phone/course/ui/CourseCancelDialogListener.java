/*
 * Cancel button for a course dialog; it cancels whichever dialog delivered the click rather than a
 * dialog field of the activity.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

/** 取消对话框取消按钮监听器 */
final class CourseCancelDialogListener implements
		DialogInterface.OnClickListener {

	final CourseActivity activity;

	CourseCancelDialogListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
