/*
 * Click listener whose only action is to exit the player, whatever view was clicked.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class PlayerActionListener implements View.OnClickListener {
	final Player context;

	PlayerActionListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		context.exitPlayer();
	}
}
