/*
 * Cancel button of the activation prompt; it dismisses the activity's activateDialog field rather
 * than the dialog passed to onClick.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

/** 对话框取消按钮监听器 */
final class CourseDismissDialogListener implements
		DialogInterface.OnClickListener {

	final CourseActivity activity;

	CourseDismissDialogListener(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.activateDialog.dismiss();
	}
}
