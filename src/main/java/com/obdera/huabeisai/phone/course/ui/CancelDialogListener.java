/*
 * Dialog button listener that only cancels the dialog it belongs to; the stored activity reference
 * is never read here.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final DownloadActivity context;

	CancelDialogListener(DownloadActivity activity) {
		this.context = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// 点击取消则dialog消失
		dialog.cancel();
	}
}
