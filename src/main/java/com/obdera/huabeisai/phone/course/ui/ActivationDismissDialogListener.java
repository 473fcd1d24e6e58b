/*
 * Cancel button of the activation exit dialog; it only dismisses the activity's dialog, so the
 * activity and any running activation are left as they were.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

/** 对话框取消按钮监听器 */
final class ActivationDismissDialogListener implements
		DialogInterface.OnClickListener {

	final ActivationActivity activity;

	ActivationDismissDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
	}
}
