/*
 * Click listener that toggles the media player between play and pause, but only once it is
 * prepared. Resuming also restarts the auto-hide of the controls.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class PlayPauseListener implements View.OnClickListener {
	final Player context;

	PlayPauseListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		if (context.prepared) {
			if (context.playing) {
				context.mediaPlayer.pause();
				context.setPausedState();
			} else {
				context.mediaPlayer.start();
				context.setPlayingState();

				// 自动隐藏
				context.autoHideControls();
			}
		}
	}
}
