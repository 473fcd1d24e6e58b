/*
 * Runs activation steps on the handler's thread, chosen by message code: code 1 refreshes the list
 * and advances, code 3 branches on the string in obj, and code 4 sets fixed progress values before
 * advancing.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.os.Handler;
import android.os.Message;

/** 消息处理器 */
final class ActivationHandler extends Handler {

	final ActivationActivity activity;

	ActivationHandler(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.refreshList();
			activity.activateNext();
			break;
		case 3:
			activity.videoFile = (String) msg.obj;
			// A string of exactly 8 characters starts activateRunnable on a new thread; any other
			// length sets total 3 and position 2, then moves on.
			if (activity.videoFile.length() == 8) {
				new Thread(activity.activateRunnable).start();
			} else {
				activity.currentTask.setTotal(3);
				activity.currentTask.setPosition(2);
				activity.refreshList();
				activity.activateNext();
			}
			break;
		case 4:
			activity.currentTask.setTotal(4);
			activity.currentTask.setPosition(2);
			activity.refreshList();
			activity.activateNext();
			break;
		}
	}
}
