/*
 * Handles a choice in the player's mode dialog: it closes the dialog, applies the chosen
 * brightness or page style, then shows the controls again.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;
import android.view.WindowManager;

final class DisplayOptionListener implements DialogInterface.OnClickListener {
	final Player context;

	DisplayOptionListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.modeDialog.cancel();

		WindowManager.LayoutParams lp = context.getWindow()
				.getAttributes();
		// Items 0 and 1 set window brightness to half or full, and items 2 and 3 call page script
		// for day or night style.
		switch (which) {

		case 0:// 调暗
			lp.screenBrightness = 0.5f;
			context.getWindow().setAttributes(lp);
			break;

		case 1:// 调亮
			lp.screenBrightness = 1.0f;
			context.getWindow().setAttributes(lp);
			break;

		case 2:// 白天模式
			context.paperView.loadUrl("javascript:setStyleDay()");
			break;

		case 3:// 夜间模式
			context.paperView.loadUrl("javascript:setStyleNight()");
			break;

		default:
			break;
		}

		context.showControls();
	}
}
