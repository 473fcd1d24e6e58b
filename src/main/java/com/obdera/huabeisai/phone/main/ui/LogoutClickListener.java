/*
 * Logout button handler for the menu. It first cancels any running course download. It then either
 * starts the server logout (login type 1, finished by MenuHandler message 3 or 4) or clears the
 * session locally and closes the menu.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.download.DownloadService;
import com.obdera.lib.ui.ToastUtils;

final class LogoutClickListener implements View.OnClickListener {
	final MenuActivity activity;

	LogoutClickListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	// 点击logout处理退出过程
	@Override
	public final void onClick(View v) {
		if (DownloadService.instance != null) {
			DownloadService.instance.cancelCurrentDownload();
		}

		// 在线登录时走注销流程，否则直接清除本地登录状态
		if (activity.app.getLoginType() == 1) {
			activity.logout();
		} else {
			// These are the same session values MenuHandler sets after a server logout: empty uid,
			// not logged in, login type -1.
			activity.app.setUid("");
			activity.app.setLoggedIn(false);
			activity.app.setLoginType(-1);
			ToastUtils.show(activity.contextActivity, R.string.logout_success);
			activity.finish();
		}
	}

}
