/*
 * Delegates the dialog click to syncMistakes on the activity given at construction; the dialog and
 * the button index are not examined.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;

/**
 * 同步提示对话框的确定按钮：上传错题
 */
final class MistakeSyncConfirmListener implements android.content.DialogInterface.OnClickListener {
	final MistakeActivity activity;
	MistakeSyncConfirmListener(MistakeActivity activity) {
	this.activity =activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.syncMistakes();
	}
}
