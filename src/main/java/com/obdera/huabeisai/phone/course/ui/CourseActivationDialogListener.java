/*
 * Confirm button of the activation prompt: with login mode 1 it closes the prompt and opens
 * ActivationActivity; in any other mode it only shows a toast asking for online login and leaves
 * the prompt open.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.lib.ui.ToastUtils;

/** 激活对话框确定按钮监听器 */
final class CourseActivationDialogListener implements
		DialogInterface.OnClickListener {

	final CourseActivity activity;

	CourseActivationDialogListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.app.getLoginMode() == 1) {
			activity.activateDialog.dismiss();
			activity.startActivity(new Intent(activity.activityRef,
					ActivationActivity.class));
		} else {
			ToastUtils.showToast(activity.activityRef,
					"请在线登录");
		}
	}
}
