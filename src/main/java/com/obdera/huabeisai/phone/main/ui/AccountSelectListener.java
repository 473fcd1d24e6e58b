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
		String str = "";
		activity.accountDialog.dismiss();
		activity.accountCursor.moveToPosition(which);
		String userName = activity.accountCursor
				.getString(activity.accountCursor
						.getColumnIndex("UserName"));
		String sn = DeviceIds.getAndroidId(activity.self);
		try {
			str = AesCrypto.decrypt(
					sn,
					activity.accountCursor.getString(activity.accountCursor
							.getColumnIndex("UserPsw")));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		activity.usernameInput.setText(userName);
		activity.passwordInput.setText(str);
	}
}
