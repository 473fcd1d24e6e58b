/*
 * Click listener for the player that ignores the clicked view and leaves all the work to a static
 * Player helper.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class ReloadListener implements View.OnClickListener {
	final Player context;

	ReloadListener(Player player) {
		this.context = player;
	}

	/**
	 * Hands the click entirely to showModeDialog.
	 */
	public final void onClick(View v) {
		Player.showModeDialog(context);
	}
}
