/*
 * Stops downloading when a connectivity change leaves no network while a course is current. It
 * cancels through the service, broadcasts downloadUpdate with cmd 0 to listeners, and shows a
 * cancel-all toast.
 */
package com.obdera.huabeisai.phone.course.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;

final class ConnectivityReceiver extends BroadcastReceiver {
	final DownloadService service;

	ConnectivityReceiver(DownloadService downloadService) {
		this.service = downloadService;
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		if (!NetworkUtil.isNetworkAvailable(paramContext)
				&& this.service.app.getCurrentCourse() != null) {
			// This also empties the queue, so the loop ends and the service stops.
			this.service.cancelCurrentDownload();
			Intent localIntent = new Intent();
			localIntent.setAction("downloadUpdate");
			localIntent.putExtra("cmd", 0);
			this.service.sendBroadcast(localIntent);
			ToastUtils.show(paramContext, this.service.getString(R.string.course_download_cancel_all));
		}
	}
}
