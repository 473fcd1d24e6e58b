/*
 * Click listener that first shows the player controls, then opens the video chooser.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final Player context;

	ResetClickListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		context.showControls();
		context.showVideoChooser();
	}
}
