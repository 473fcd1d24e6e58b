/*
 * Opens the saved-accounts picker on the login screen. It replaces the activity's shared account
 * cursor with a fresh query of the User table. It then shows the account dialog when rows exist,
 * or shows a no-stored-password toast when there are none.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

final class AccountListListener implements View.OnClickListener {
	final LoginActivity activity;

	AccountListListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	// 查询所有的我的账号
	@Override
	public final void onClick(View view) {
		try {
			// Any earlier cursor is closed before the field is overwritten, so repeated clicks do
			// not leave cursors open.
			if (activity.accountCursor != null
					&& !activity.accountCursor.isClosed()) {
				activity.accountCursor.close();
			}

			activity.accountCursor = activity.database
					.rawQuery("select _id,UserName,UserPsw from User",
							null);
		} catch (Exception e) {
			// A failed query is only printed, and the method returns without showing the dialog or
			// a toast.
			e.printStackTrace();
			return;
		}
		if (activity.accountCursor.moveToFirst()
				&& (activity.accountCursor.getCount() > 0)) {
			activity.showAccountDialog();
			return;
		}
		ToastUtils.show(activity.self, R.string.not_store_psw);
	}
}
