/*
 * Dialog button listener that cancels the player's mode dialog, ignoring which dialog or button
 * sent the click.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

final class DismissOptionListener implements DialogInterface.OnClickListener {
	final Player context;

	DismissOptionListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.modeDialog.cancel();
	}
}
