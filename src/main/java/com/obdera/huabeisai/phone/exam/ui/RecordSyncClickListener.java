/*
 * Sync button on the record screen. It asks ScoreUploadTask whether the current user has unsynced
 * scores in the activity's database and shows the confirmation alert only then; otherwise it
 * toasts the no-data string resource.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.exam.sync.ScoreUploadTask;
import com.obdera.huabeisai.phone.R;

/**
 * 点击同步按钮后验证是否有未同步数据，弹出对话框确定是否同步
 * 
 */
final class RecordSyncClickListener implements OnClickListener {
	final RecordActivity activity;
	RecordSyncClickListener(RecordActivity activity) {
	this.activity =activity;
	}
	public final void onClick(View v) {
		if (ScoreUploadTask.hasUnsyncedScores(activity.database,
				activity.app.getUid()))
			activity.showSyncAlert();
		else
			// 字符串资源id
			ToastUtils.show(activity.getApplicationContext(), R.string.exam_upload_no_data);
	}
}
