/*
 * Handles a choice from the video list dialog: it resets playback and selects the chosen index.
 * Playback restarts only when that video has both a video URL and an audio URL.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;

final class SelectLineListener implements DialogInterface.OnClickListener {
	final Player context;

	SelectLineListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.videoDialog.dismiss();
		context.resetPlaybackState();
		context.videoIndex = which;
		context.selectCurrentVideo();

		// 重新请求数据
		if (context.currentVideo != null) {

			String videoUrl = context.currentVideo.getVideoUrl();
			String audioUrl = context.currentVideo.getAudioUrl();

			// If either URL is empty, a not-open toast is shown and playback stays reset.
			if (!"".equals(videoUrl) && !"".equals(audioUrl)) {
				dialog.cancel();
				context.startPlayback();
			} else {
				ToastUtils.show(Player.sActivity, R.string.mycware_warning_notopen);
			}
		}
	}
}
