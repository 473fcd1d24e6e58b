/*
 * Callback that receives the timepoint strings page script passes through the bridge's syncPlayer.
 */
package com.obdera.huabeisai.phone.course.ui.player;

public interface SyncPlayerListener {
	public void onSync(String timepoint);
}
