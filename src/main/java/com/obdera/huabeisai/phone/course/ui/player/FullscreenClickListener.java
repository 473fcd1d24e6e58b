package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

import com.obdera.lib.ui.ToastUtils;

final class FullscreenClickListener implements View.OnClickListener {
	final Player context;

	FullscreenClickListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		// The orientation changes only from page 1. Page 0 shows a toast instead.
		if (context.pageFlipper.getDisplayedChild() == 1) {
			context.doubleOrientation();
		} else {
			ToastUtils.show(Player.sActivity, 2131230927);
		}
	}
}
