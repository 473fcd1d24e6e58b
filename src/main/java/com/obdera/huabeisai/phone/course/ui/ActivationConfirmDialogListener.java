/*
 * Confirm button of the activation exit dialog: it dismisses the activity's dialog, calls
 * cleanDirs before leaving, then logs the exit and finishes the activity.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

import com.obdera.b.database.FileLogger;

/** 确认对话框按钮监听器 */
final class ActivationConfirmDialogListener implements
		DialogInterface.OnClickListener {

	final ActivationActivity activity;

	ActivationConfirmDialogListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dialog.dismiss();
		activity.cleanDirs();
		FileLogger.writeLog("ActivationActivity finish.");
		activity.finish();
	}
}
