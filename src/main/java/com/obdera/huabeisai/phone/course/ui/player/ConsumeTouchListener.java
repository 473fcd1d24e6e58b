/*
 * Touch listener that returns true for every event, so the view swallows all touches without
 * reacting.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final Player context;

	ConsumeTouchListener(Player player) {
		this.context = player;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
