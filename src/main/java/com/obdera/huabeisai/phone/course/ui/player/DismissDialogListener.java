/*
 * Dialog button listener that cancels the player's video dialog, whichever dialog or button raised
 * the click.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final Player context;

	DismissDialogListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.videoDialog.cancel();
	}
}
