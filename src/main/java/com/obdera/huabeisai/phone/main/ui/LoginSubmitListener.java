/*
 * Handles the manual login button. It hides the keyboard, copies both input fields onto the
 * activity, and calls login only when neither is empty; otherwise it shows a toast for the first
 * empty field.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

/**
 * 手动登录
 */
final class LoginSubmitListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginSubmitListener(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	// 提交登录
	@Override
	public final void onClick(View view) {
		activity.inputManager.hideSoftInputFromWindow(
				activity.self.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Kept on the activity because LoginHandler later passes activity.username to the app as
		// the user name on a successful login.
		activity.username = activity.usernameInput.getText().toString();
		activity.password = activity.passwordInput.getText().toString();

		if ("".equals(activity.username))
			ToastUtils.show(activity.self, R.string.please_input_username);
		else if ("".equals(activity.password))
			ToastUtils.show(activity.self, R.string.please_input_psw);
		else
			activity.login();
	}
}
