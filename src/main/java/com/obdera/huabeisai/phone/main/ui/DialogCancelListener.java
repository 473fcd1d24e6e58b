/*
 * Closes the login screen's account dialog through cancel, which also runs any cancel listener set
 * on that dialog.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	DialogCancelListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.accountDialog.cancel();
	}
}
