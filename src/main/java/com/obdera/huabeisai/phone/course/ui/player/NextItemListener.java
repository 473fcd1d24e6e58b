/*
 * Click listener that works only once the player is prepared: it resets playback, moves to the
 * next video index, and starts that video if one was selected.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class NextItemListener implements View.OnClickListener {
	final Player context;

	NextItemListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		if (context.prepared) {
			context.resetPlaybackState();

			// 切换至下一个视频
			context.videoIndex++;
			context.selectCurrentVideo();

			if (context.currentVideo != null) {
				context.startPlayback();
			}
		}
	}
}
