/*
 * Logs a user in offline by matching the typed username and password against accounts stored in
 * the local User table. Each stored password is decrypted with AesCrypto.decrypt, keyed by the
 * device's Android id, and compared with the input. The first match sets the app's uid, logged-in
 * flag and login type 0, then moves on to the menu. Empty input, no stored accounts or no match
 * each show a toast and leave the user on the screen.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.model.KeyValue;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.lib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class LocalLoginListener implements View.OnClickListener {
	final LoginActivity activity;

	LocalLoginListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	// 匹配账号信息
	@Override
	public final void onClick(View view) {
		activity.inputManager.hideSoftInputFromWindow(
				activity.self.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		boolean flag = false;

		String password = "";
		KeyValue account = null;

		String androidId = DeviceIds.getAndroidId(activity.self);
		activity.username = activity.usernameInput.getText().toString();
		activity.password = activity.passwordInput.getText().toString();

		if ("".equals(activity.username)) {
			ToastUtils.show(activity.self, R.string.please_input_username);
			return;
		} else if ("".equals(activity.password)) {
			ToastUtils.show(activity.self, R.string.please_input_psw);
			return;
		} else {
			// Column order matters: _id becomes extra (later used as the uid), UserName becomes
			// value and UserPsw becomes key, as read in the loop below.
			Cursor cursor = activity.database
					.rawQuery(
							"select _id,UserName,UserPsw from User",
							null);
			List accountList = null;
			// An empty table leaves accountList null, which is the case reported below as needing
			// an online login.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					accountList = new ArrayList();
					do {
						KeyValue accountInfo = new KeyValue();
						accountInfo.setExtra(cursor.getString(0));
						accountInfo.setValue(cursor.getString(1));
						accountInfo.setKey(cursor
								.getString(2));
						accountList.add(accountInfo);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();

			if (accountList == null) {
				ToastUtils.show(activity.self, R.string.please_online_login);
				return;
			} else {
				for (int i = 0; i < accountList.size(); i++) {
					account = (KeyValue) accountList
							.get(i);
					try {
						password = AesCrypto.decrypt(androidId,
								account.getKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The username match is exact and case-sensitive, so "Tom" does not match
					// "tom".
					if (account.getValue().equals(activity.username)
							&& password.equals(activity.password)) {
						flag = true;
						break;
					}
				}
				if (flag == true) {
					ToastUtils.show(activity.self, R.string.login_success);
					activity.app.setUid(account.getExtra());
					activity.app.setLoggedIn(true);
					activity.app.setLoginType(0);
					activity.goToMenu();
					return;
				}
				ToastUtils.show(activity.self, R.string.please_online_login);

			}

		}
	}
}
