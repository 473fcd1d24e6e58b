/*
 * Touch listener that shows the player controls on every touch event and consumes it, so the
 * view's own touch handling is skipped.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.MotionEvent;
import android.view.View;

final class ShowControlsTouchListener implements View.OnTouchListener {
	final Player context;

	ShowControlsTouchListener(Player player) {
		this.context = player;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		context.showControls();
		return true;
	}
}
