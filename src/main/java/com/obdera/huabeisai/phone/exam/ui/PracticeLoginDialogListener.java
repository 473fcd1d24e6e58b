/*
 * Confirm button of a practice dialog. It opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so a
 * login screen already in the task is brought forward with the activities above it closed, and
 * then it finishes the practice activity.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.huabeisai.phone.main.ui.LoginActivity;

/**
 * 对话框确定事件
 * 
 */
final class PracticeLoginDialogListener implements android.content.DialogInterface.OnClickListener {
	final PracticeActivity activity;
	PracticeLoginDialogListener(PracticeActivity activity) {
	this.activity =activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.self, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.startActivity(intent);
		activity.self.finish();
	}
}
