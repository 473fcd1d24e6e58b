/*
 * Confirm button of the login prompt: it starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so a
 * LoginActivity already in the task is brought forward and the activities above it are closed, and
 * then it finishes this activity.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.huabeisai.phone.main.ui.LoginActivity;

/** 提示登录对话框按钮监听器 */
final class CourseLoginDialogListener implements
		DialogInterface.OnClickListener {

	final CourseActivity activity;

	CourseLoginDialogListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.activityRef, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.activityRef.finish();
	}

}
