/*
 * Sync button on the mistake screen. It asks MistakeUploadTask whether the current user has
 * unsynced error records in the activity's database and shows the confirmation alert only then;
 * otherwise it toasts that there is nothing to sync.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.exam.sync.MistakeUploadTask;

/**
 * 点击同步按钮后验证是否有未同步数据，弹出对话框确定是否同步
 */
final class MistakeSyncClickListener implements OnClickListener {
	 final MistakeActivity activity;
	MistakeSyncClickListener(MistakeActivity activity) {
		this.activity =activity;
	}
	public final void onClick(View v) {
		if (MistakeUploadTask.hasUnsyncedErrors(activity.database,
				activity.app.getUid()))
			activity.showSyncAlert();
		else
			ToastUtils.show(activity.getApplicationContext(), "没有数据可同步");
	}
}
