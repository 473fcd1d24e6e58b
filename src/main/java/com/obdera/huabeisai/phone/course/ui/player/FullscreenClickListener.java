package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;

final class FullscreenClickListener implements View.OnClickListener {
	final Player context;

	FullscreenClickListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		// The font size dialog opens only from page 1. Page 0 shows a toast instead.
		if (context.pageFlipper.getDisplayedChild() == 1) {
			Player.showFontSizeDialog(context);
		} else {
			ToastUtils.show(Player.sActivity, R.string.player_tip_font);
		}
	}
}
