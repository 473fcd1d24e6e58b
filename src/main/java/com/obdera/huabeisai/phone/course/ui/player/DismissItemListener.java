/*
 * Dialog button listener that cancels the player's speed dialog, ignoring the dialog and button
 * passed in.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

final class DismissItemListener implements DialogInterface.OnClickListener {
	final Player context;

	DismissItemListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.speedDialog.cancel();
	}
}
