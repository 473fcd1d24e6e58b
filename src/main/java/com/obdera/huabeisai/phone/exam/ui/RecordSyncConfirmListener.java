/*
 * Delegates the dialog click to the static RecordActivity.syncRecords with the activity given at
 * construction; the dialog and the button index are ignored.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;

/**
 * 同步提示对话框的确定按钮：上传做题记录
 */
final class RecordSyncConfirmListener implements android.content.DialogInterface.OnClickListener {
	final RecordActivity activity;
	RecordSyncConfirmListener(RecordActivity activity) {
	this.activity =activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		RecordActivity.syncRecords(activity);
	}
}
