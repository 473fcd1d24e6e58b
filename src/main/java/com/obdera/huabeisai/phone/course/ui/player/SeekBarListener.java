/*
 * Seek bar handler that shows the time as the thumb moves and stops progress updates while
 * dragging. On release it seeks, syncs the handout paragraph and resumes playback if paused.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.widget.SeekBar;

import com.obdera.util.DateUtil;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Player context;

	SeekBarListener(Player player) {
		this.context = player;
	}

	/**
	 * Progress is in milliseconds, so it is divided by 1000 before formatting, and the first three
	 * chars of the formatted text are dropped.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// 时间根据进度实时更新
		context.timeView.setText(DateUtil.formatSeconds(
				progress / 1000).substring(3));
		context.timeView.invalidate();
	}

	/**
	 * Setting seeking stops ProgressTimerTask from sending updates that would move the thumb under
	 * the finger.
	 */
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// 拖动进度条时不发生进度改变
		context.seeking = true;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
		// 拖动进度条结束
		context.seeking = false;

		// 结束后获取当前播放位置
		int playingTime = context.progressBar.getProgress();

		if (context.prepared) {
			// 进度跳转
			context.seekPlayer(playingTime);

			// 同步播放点
			Player.syncParagraph(context, context.getTimePointId(context.progressBar
					.getProgress() / 1000));

			if (!context.playing) {
				context.mediaPlayer.start();
				context.setPlayingState();

				// 自动隐藏
				context.autoHideControls();
			}
		}
	}
}
