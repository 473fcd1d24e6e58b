/*
 * Stops its AnalyticsService on message -1, which SyncThread sends after its upload pass; all
 * other message codes are ignored.
 */
package com.obdera.huabeisai.phone.main.service;

import android.os.Handler;
import android.os.Message;

/**
 * 停止服务的handler
 * 
 */
final class StopHandler extends Handler {

	final AnalyticsService service;

	StopHandler(AnalyticsService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			service.stopSelf();
			break;
		default:
			break;
		}
	}
}
