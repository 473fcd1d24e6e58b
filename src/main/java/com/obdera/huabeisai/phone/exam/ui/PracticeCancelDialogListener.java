/*
 * Negative button of a practice dialog. It only cancels the dialog and leaves the activity as it
 * is; the stored activity is not used.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;

/**
 * 点击对话框的取消按钮
 * 
 */
final class PracticeCancelDialogListener implements android.content.DialogInterface.OnClickListener {
	final PracticeActivity activity;
	PracticeCancelDialogListener(PracticeActivity activity) {
	this.activity =activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
