/*
 * Pauses a running download when a "download" broadcast with cmd 6 names its cwareID and index.
 * Broadcasts with any other cmd, or none, are ignored.
 */
package com.obdera.huabeisai.phone.course.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class PauseReceiver extends BroadcastReceiver {

	final DownloadService service;

	PauseReceiver(DownloadService downloadService) {
		this.service = downloadService;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		int cmdId = paramIntent.getIntExtra("cmd", -1);
		if (6 != cmdId)
			return;
		String cwareID = paramIntent.getStringExtra("cwareID");
		// A missing index reads as -1, and only the first matching task is paused.
		int index = paramIntent.getIntExtra("index", -1);

		if (this.service.downloadTasks != null) {
			Iterator localIterator = this.service.downloadTasks.iterator();
			while (localIterator.hasNext()) {
				DownloadTask task = (DownloadTask) localIterator.next();
				if (!task.getCwareId().equals(cwareID))
					continue;
				if (task.getIndex() != index)
					continue;
				task.pause();
				break;
			}

		}

	}

}
