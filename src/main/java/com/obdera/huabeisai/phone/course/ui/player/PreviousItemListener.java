/*
 * Click listener that works only once the player is prepared: it resets playback, steps the video
 * index back by one, and starts the video selected there.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class PreviousItemListener implements View.OnClickListener {
	final Player context;

	PreviousItemListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		if (context.prepared) {
			context.resetPlaybackState();

			// 切换至上一个视频
			context.videoIndex--;
			context.selectCurrentVideo();

			if (context.currentVideo != null) {
				context.startPlayback();
			}
		}
	}
}
