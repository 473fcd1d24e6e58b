/*
 * Main-thread handler that turns the login activity's background results into UI steps, keyed on
 * message.what. Message 0 is a login reply whose ContentValues code picks success or an error
 * toast. Messages 1 to 4 drive the app update flow through updateManager, 5 and 6 report a
 * database update, and 7 is a generic login error. Every branch reads and writes LoginActivity
 * fields and views directly.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.obdera.huabeisai.phone.R;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;
import com.obdera.lib.ui.ToastUtils;

final class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity paramLoginActivity) {
		activity = paramLoginActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.dismissProgress();
			ContentValues content = (ContentValues) message.obj;
			// The code is a string: "0" means success, "-4" and "-1" both show the auth error,
			// "-5" means no such user, and "-12" means a third device. Any other code only
			// dismisses the progress and shows nothing.
			String statusCode = (String) content.get("code");
			if ("0".equals(statusCode)) {
				ToastUtils.show(activity.self, R.string.login_success);
				// The session (user name, uid, sid, logged-in flag) is stored on the app first,
				// and the uid is also persisted through AppPreferences. Only after that are the
				// account saved, device info sent and the analytics service started, with goToMenu
				// last.
				activity.app.setUserName(activity.username);
				activity.app.setUid((String) content.get("uid"));
				activity.app.setSid((String) content.get("sid"));
				activity.app.setLoggedIn(true);
				// Login type 1 marks an online login. LogoutClickListener checks for it to choose
				// the server logout path.
				activity.app.setLoginType(1);
				AppPreferences.getInstance();
				AppPreferences.setUid(activity.app.getUid());
				activity.saveAccount();
				activity.sendDeviceInfo();
				activity.startAnalyticsService();
				activity.goToMenu();
				break;
			} else if ("-4".equals(statusCode)) {
				ToastUtils.show(activity.self, R.string.login_error_auth);
				break;
			} else if ("-1".equals(statusCode)) {
				ToastUtils.show(activity.self, R.string.login_error_auth);
				break;
			} else if ("-5".equals(statusCode)) {
				ToastUtils.show(activity.self, R.string.login_error_nouser);
				break;
			} else {
				if ("-12".equals(statusCode))
					ToastUtils.show(activity.self, R.string.login_error_third_device);
				break;
			}

		case 3:
			activity.dismissProgress();
			CharSequence info = message.getData().getCharSequence(
					"info");
			activity.showUpdateDialog(info);
			// falls through to case 1

		case 1:
			activity.dismissProgress();
			activity.updateManager.installDownloadedApk();
			break;

		case 2:
			activity.dismissProgress();
			// When the force-update flag is "1", the database is closed before the process is
			// killed. Any other value resumes normal startup.
			if ("1".equals(activity.updateManager.getForceUpdate())) {
				DatabaseManager.closeDatabase();
				Process.killProcess(Process.myPid());
			} else {
				activity.continueStartup();
			}
			break;

		case 4:
			ToastUtils.show(activity.self, R.string.is_latest_version);
			activity.dismissProgress();
			activity.continueStartup();
			break;

		case 5:
			ToastUtils.show(activity.self, R.string.splash_update_db_failed);
			break;

		// After a successful database update, the file size is logged before and after VACUUM. The
		// connection is then closed and reopened, so activity.database holds a fresh handle when
		// updateDatabase is called.
		case 6:
			FileLogger.writeLog((new StringBuilder())
					.append("update db success. size is ")
					.append(DatabaseManager.getDbFileSize())
					.append(" before update.").toString());
			activity.database.execSQL("VACUUM");
			FileLogger.writeLog((new StringBuilder()).append("size is ")
					.append(DatabaseManager.getDbFileSize())
					.append(" after update.").toString());
			DatabaseManager.closeDatabase();
			activity.database = DatabaseManager.getDatabase();
			activity.updateDatabase();
			break;

		case 7:
			activity.dismissProgress();
			ToastUtils.show(activity.self, R.string.login_error);
			break;

		default:
			break;
		}
		super.handleMessage(message);
	}
}
