/*
 * Receives a mistake sync result on the main thread. Code 13 means success and -13 failure; either
 * one closes the activity's progress dialog if it is showing and then toasts the outcome. Any
 * other code is ignored.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.ToastUtils;

/**
 * 响应用户点击同步按钮后的消息
 */
final class MistakeSyncHandler extends Handler {
	final MistakeActivity activity;
	MistakeSyncHandler(MistakeActivity activity) {
		this.activity =activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -13:
			// The null check covers a result that arrives when no dialog exists.
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();
			ToastUtils.show(activity.getApplicationContext(), "同步失败");
			break;
		case 13:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();
			ToastUtils.show(activity.getApplicationContext(), "同步成功");
			break;
		}
	}
}
