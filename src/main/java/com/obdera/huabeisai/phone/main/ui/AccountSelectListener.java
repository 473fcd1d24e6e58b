/*
 * Fills the login form from the account picked in the saved-accounts dialog. It reads the row at
 * the chosen position of the cursor that AccountListListener opened, so that cursor must still be
 * open when an item is clicked.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.content.DialogInterface;

import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;

final class AccountSelectListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	AccountSelectListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	// 点击我的账号
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String password = "";
		activity.accountDialog.dismiss();
		// which is the dialog item index and is used directly as the cursor row, so the dialog's
		// items must follow cursor order.
		activity.accountCursor.moveToPosition(which);
		String userName = activity.accountCursor
				.getString(activity.accountCursor
						.getColumnIndex("UserName"));
		String androidId = DeviceIds.getAndroidId(activity.self);
		// The stored password is decrypted with the device's Android ID as key. If decryption
		// throws, password stays "" and the password field is cleared.
		try {
			password = AesCrypto.decrypt(
					androidId,
					activity.accountCursor.getString(activity.accountCursor
							.getColumnIndex("UserPsw")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.usernameInput.setText(userName);
		activity.passwordInput.setText(password);
	}
}
