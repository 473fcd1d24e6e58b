/*
 * Handles a click on the update dialog. When the update manager reports "1" as the force-update
 * flag, it closes the database and then kills the process; otherwise login startup continues, the
 * same choice LoginHandler makes for message 2.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.content.DialogInterface;
import android.os.Process;

import com.obdera.b.database.DatabaseManager;

final class ForceExitListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	ForceExitListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.updateDialog.cancel();

		if ("1".equals(activity.updateManager.getForceUpdate())) {
			DatabaseManager.closeDatabase();
			Process.killProcess(Process.myPid());
		} else {
			activity.continueStartup();
		}
	}
}
