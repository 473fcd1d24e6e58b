/*
 * Dialog item listener that closes the speed dialog and passes the chosen item index to the player
 * as a text size.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

final class SelectItemListener implements DialogInterface.OnClickListener {
	final Player context;

	SelectItemListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.speedDialog.cancel();
		context.applyTextSize(which);
	}
}
