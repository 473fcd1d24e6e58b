/*
 * Main-thread handler for MenuActivity's background results. Message 0 delivers a notice list that
 * is stored, shown and saved. Messages 1 and 2 reload notices, with 2 first showing message.obj as
 * text. Message 3 completes a server logout by clearing the session and finishing, and 4 reports a
 * logout failure.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.R;
import com.obdera.b.database.FileLogger;
import com.obdera.lib.ui.ToastUtils;

import java.util.List;

final class MenuHandler extends Handler {
	final MenuActivity activity;

	MenuHandler(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			// The list is stored on the activity before showNotices and saveNotices are called.
			activity.notices = (List) message.obj;
			activity.showNotices();
			activity.saveNotices();
			break;
		case 1:
			// reload notices
			activity.loadNotices();
			break;
		case 2:
			ToastUtils.showMessage(activity.contextActivity, String.valueOf(message.obj));
			activity.loadNotices();
			break;
		case 3:
			FileLogger.writeLog("logout success.");
			// This clears the same session fields as LogoutClickListener's offline branch, so both
			// logout paths leave the app in one state.
			activity.app.setUid("");
			activity.app.setLoggedIn(false);
			activity.app.setLoginType(-1);
			// 注销成功
			ToastUtils.show(activity.contextActivity, R.string.logout_success);
			activity.finish();
			break;
		case 4:
			ToastUtils.show(activity.contextActivity, R.string.logout_error);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}

}
