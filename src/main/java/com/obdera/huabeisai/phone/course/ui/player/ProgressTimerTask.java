/*
 * Timer task that asks the handler for a progress update (message 3) only while the player is
 * prepared, playing and not being dragged.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final Player context;

	ProgressTimerTask(Player player) {
		this.context = player;
	}

	public final void run() {
		// 拖动进度条时不向主线程发送消息
		if (context.prepared && context.playing && !context.seeking) {
			context.handler.sendEmptyMessage(3);
		}
	}
}
