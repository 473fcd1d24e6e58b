/*
 * Confirms the app update. It closes the update dialog, shows the loading progress, logs the start
 * and asks the update manager to download the APK.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.content.DialogInterface;

import com.obdera.huabeisai.phone.R;
import com.obdera.b.database.FileLogger;

final class UpdateDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	UpdateDialogListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	// 确认更新
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.dismiss();
		dialog.cancel();
		// The progress is shown before downloadApk is called, so the loading message is up while
		// the download starts.
		activity.showProgress(activity
				.getString(R.string.loading_message));
		FileLogger.writeLog("starting loading apk file from server bec updateing.");
		activity.updateManager.downloadApk();
	}
}
