/*
 * Timer task that counts ticks while the player is unprepared. On a non-online source, every tick
 * after the 40th sends message 8.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import java.util.TimerTask;

final class IdleTimerTask extends TimerTask {
	final Player context;

	IdleTimerTask(Player player) {
		this.context = player;
	}

	public final void run() {
		if (!context.prepared) {
			++context.retryCount;

			if (!context.onlineHttp && context.retryCount > 40) {
				context.handler.sendEmptyMessage(8);
			}
		}
	}
}
