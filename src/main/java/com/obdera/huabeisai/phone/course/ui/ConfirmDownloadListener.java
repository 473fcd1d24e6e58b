package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

final class ConfirmDownloadListener implements DialogInterface.OnClickListener {
	private final int position;
	final DownloadActivity context;

	ConfirmDownloadListener(DownloadActivity activity, int pos) {
		this.context = activity;
		position = pos;
	}

	/**
	 * Selects the row fixed when the listener was built, not the pressed button index, plays it, then
	 * closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		context.selectPosition(position);
		context.playVideo();
		dialog.cancel();
	}
}
