/*
 * Reports a score upload result on the main thread. Code 12 means success and -12 failure; either
 * one closes the activity's progress dialog if it is showing and then toasts a string resource.
 * Other codes are ignored.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;

final class RecordMessageHandler extends Handler {
	final RecordActivity activity;
	 RecordMessageHandler(RecordActivity activity) {
		this.activity =activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -12:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();
			// 字符串资源id
			ToastUtils.show(activity.getApplicationContext(), R.string.exam_upload_fault);
			break;
		case 12:
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();
			// 字符串资源id
			ToastUtils.show(activity.getApplicationContext(), R.string.exam_upload_success);
			break;
		}
	}
}
