/*
 * Runs the login screen: it checks for an app update or prepares and migrates the local SQLite
 * database, prefills the most recent account, submits logins over the network and records each
 * session. Startup goes through onCreate, either into the updater's version check or straight into
 * migrateDatabase, whose outcome is reported to the shared handler as message 6 on success or 5 on
 * failure. The static helpers take the activity and act on its package-visible fields. The fields
 * include the username and password, the database, the dialogs and the handler, and listener
 * classes reach them through the matching instance wrappers. The database whose rows are written
 * here is copied to internal storage when the user exits with the back key.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;
import com.obdera.update.AppUpdater;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.util.StorageUtil;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.dao.UserDao;
import com.obdera.huabeisai.phone.main.model.KeyValue;
import com.obdera.huabeisai.phone.main.service.AnalyticsService;
import com.obdera.huabeisai.phone.main.task.DeviceInfoTask;
import com.obdera.huabeisai.phone.main.task.LoginTask;
import com.stats.agent.StatsAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录Activity, 要处理的任务包括用户登录， 显示登录用户列表， 程序升级等功能， 需要对数据库版本进行检测
 */
public class LoginActivity extends Activity {
	private ImageView userListIcon;
	/**
	 * Field initialisers run before onCreate, so these listeners get the activity but must not
	 * touch its views or handler when they are built.
	 */
	private View.OnClickListener userIconListener = new AccountListListener(
			this);
	EditText usernameInput;
	public EditText passwordInput;
	private Button loginButton, localLoginButton;
	private View.OnClickListener loginListener = new LoginSubmitListener(this),
			localLoginListener = new LocalLoginListener(this);
	/**
	 * Always the same object as this, and is assigned in onCreate.
	 */
	LoginActivity self;
	AlertDialog accountDialog;
	/**
	 * Must already hold a cursor with _id and UserName columns before showAccountDialog is called,
	 * because the dialog binds its rows directly.
	 */
	Cursor accountCursor;
	Handler handler;
	ModelApplication app;
	AppUpdater updateManager;
	InputMethodManager inputManager;
	ProgressDialog progressDialog;
	/**
	 * Read by login and saveUser, so they must be filled from the inputs before either runs.
	 */
	String username, password;

	ProgressDialog waitDialog;
	SQLiteDatabase database;
	AlertDialog updateDialog;

	DeviceInfoTask deviceInfoTask;
	LoginTask loginTask;

	/**
	 * Marks the window after a first back press during which a second press quits the app.
	 */
	private TimedTask backPressGuard;

	/**
	 * Left empty so the system's default back handling never finishes the activity; back is
	 * handled in onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		usernameInput = (EditText) findViewById(R.id.username);
		passwordInput = (EditText) findViewById(R.id.password);
		loginButton = (Button) findViewById(R.id.login);
		localLoginButton = (Button) findViewById(R.id.register_student);
		userListIcon = (ImageView) findViewById(R.id.user_icon);

		handler = new LoginHandler(this);
		self = this;
		app = (ModelApplication) getApplicationContext();
		app.setUserId(AppPreferences.getInstance().getUid());
		AppPreferences.getInstance().setAppStartTime(
				System.currentTimeMillis());

		updateManager = new AppUpdater(this, handler, UrlConfig.getAndroidUrl(),
				UrlConfig.getUpdateXmlName(), UrlConfig.getApkName());
		backPressGuard = new TimedTask();

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		loginButton.setOnClickListener(loginListener);
		localLoginButton.setOnClickListener(localLoginListener);
		userListIcon.setOnClickListener(userIconListener);

		// The update check runs only on an unrestricted connection; otherwise the database is
		// migrated at once, without the check.
		if (NetworkUtil.isConnected(self) && !NetworkUtil.isRestricted(self)) {
			showProgress(getString(R.string.update_check_progress));
			updateManager.checkVersion();
		} else {
			migrateDatabase();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within the guard window quits. The elapsed session is stored in whole
			// seconds, for example a start at 1,000,000 ms and a press at 1,125,500 ms gives
			// (125,500)/1000 = 125.
			if (backPressGuard.isRunning()) {
				String startTimeString = String.valueOf((System
						.currentTimeMillis() - AppPreferences.getInstance()
						.getAppStartTime()) / 1000);
				String typeString = String.valueOf(app.getStatus());
				// The session record is best effort: a missing database skips it and any SQL error
				// is only printed, so exit always continues.
				try {
					if (DatabaseManager.getDatabase() != null) {
						DatabaseManager
								.getDatabase()
								.execSQL(
										"insert into UseInfo (Time,Type,CreateTime,UID) values (?,?,?,?)",
										new String[] {
												startTimeString,
												typeString,
												DateUtil.format(new Date()),
												app.getUserId() });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (StorageUtil.isAvailable()) {
					copyDatabase();
				}
				finish();
				// Killing the process after finish ends every other activity and service of the
				// app as well.
				Process.killProcess(Process.myPid());
			} else {
				ToastUtils.show(self, R.string.back_confirm);
				backPressGuard.start();
			}
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	DialogInterface.OnClickListener cancelListener = new ForceExitListener(this), updateListener = new UpdateDialogListener(
			this);
	DialogInterface.OnClickListener accountSelectListener = new AccountSelectListener(
			this);
	DialogInterface.OnClickListener accountCancelListener = new DialogCancelListener(
			this);

	/**
	 * 检查数据库版本， 并进行相应的升级动作
	 */
	final void migrateDatabase() {
		// Stays 0 if UpdateTable has no row or cannot be read, and then none of the migration
		// branches below runs.
		int version = 0;
		String sdPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		FileUtil.createPath(sdPath + File.separator + UrlConfig.getDbDir());
		FileUtil.createPath(sdPath + File.separator + UrlConfig.getDownloadDir());
		FileUtil.createPath(sdPath + File.separator + UrlConfig.getZipDir());
		FileUtil.createPath(sdPath + File.separator + UrlConfig.getLogDir());
		FileUtil.createPath(sdPath + File.separator + UrlConfig.getImageDir());
		FileUtil.createPath(sdPath + File.separator + UrlConfig.getDownloadDir()
				+ File.separator + ".nomedia");
		// Broadcasting the mount intent for the storage root asks the media scanner to rescan the
		// newly created folders.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse("file://" + sdPath)));
		// Low space only triggers a warning; preparation goes on regardless.
		if (!StorageUtil.hasFreeSpace(50)) {
			ToastUtils.show(self, R.string.exception_storage_not_enough);
		}

		DatabaseManager.prepareDatabaseFile();
		database = DatabaseManager.getDatabase();
		// Picks the user with the latest LastLoginTime, which saveUser refreshes on every
		// successful login.
		final String selectString = "select _id,UserName,UserPsw from USER order by LastLoginTime desc limit 1";
		Cursor dbCursor = database.rawQuery(selectString, null);
		KeyValue recentUser = null;
		if (dbCursor.getCount() > 0 && dbCursor.moveToFirst()) {
			recentUser = new KeyValue();
			// The row is spread over KeyValue as _id in extra, UserName in value and the encrypted
			// UserPsw in key.
			recentUser.setExtra(dbCursor.getString(0));
			recentUser.setValue(dbCursor.getString(1));
			recentUser.setKey(dbCursor.getString(2));
		}
		dbCursor.close();
		if (recentUser != null) {
			String deviceId = DeviceIds.getAndroidId(self);
			String password = "";
			try {
				// The password was encrypted with the Android ID as key (see saveUser), so if it
				// cannot be decrypted the field is left empty rather than stopping startup.
				password = AesCrypto.decrypt(deviceId, recentUser.getKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			usernameInput.setText(recentUser.getValue());
			passwordInput.setText(password);
		}
		try {
			Cursor cursor = database.rawQuery(
					"select ver from UpdateTable", null);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("ver");
				version = cursor.getInt(columnIndex);
			}
			cursor.close();
			FileLogger.writeLog("version of db is " + version);
		} catch (SQLiteDiskIOException e) {
			FileLogger.writeLog("read ver failed. version= " + version + " e:"
					+ e.toString());
			e.printStackTrace();
			ToastUtils.show(self, R.string.exception_storage_not_enough);
			// finish() does not return from this method, so execution still reaches the version
			// checks below with version still 0, and none of them runs.
			finish();
		} catch (SQLiteException e) {
			FileLogger.writeLog("read ver failed. version= " + version + " e:"
					+ e.toString());
			e.printStackTrace();

			ToastUtils.show(self, R.string.exception_db_version_error);
			finish();
		} catch (Exception e) {
			FileLogger.writeLog("read ver failed. version= " + version + " e:"
					+ e.toString());
			e.printStackTrace();
			ToastUtils.show(self, R.string.init_db_fault);
			finish();
		}
		// Each launch moves the version by at most one branch; for example a version 2 database is
		// set to 3 here, and the 3-to-4 step is not applied in this same call.
		if (version == 1) { // 版本1的升级， 用户的password属性需要升级
			String deviceId = DeviceIds.getAndroidId(self);
			try {
				// Re-encryption and the updater's schema step share one transaction.
				// endTransaction in finally commits only if setTransactionSuccessful was reached,
				// so any exception rolls back both.
				database.beginTransaction();
				UserDao.reencryptAllPasswords(database, deviceId);
				updateManager.updateDatabase();
				database.setTransactionSuccessful();
				// The media check flags are cleared only after the transaction is marked
				// successful.
				AppPreferences.getInstance().clearMediaCheck();
				AppPreferences.getInstance().clearDownloadMediaCheck();
				handler.sendEmptyMessage(6);
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.writeLog("encrypt user failed. e:" + e.toString());
				handler.sendEmptyMessage(5);
			} finally {
				database.endTransaction();
			}
		} else if (version == 2) { // 版本2的升级， 需要添加版本信息
			try {
				database.execSQL("update updatetable set ver = 3");
				handler.sendEmptyMessage(6);
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.writeLog("encrypt user failed. e:" + e.toString());
				handler.sendEmptyMessage(5);
			}
		} else if (version == 3) {
			try {
				database.execSQL("update updatetable set ver = 4");
				// 将AppUpdate置为true
				AppPreferences.getInstance().setIsUpdate(true);
				AppPreferences.getInstance().setAppUpdateDate(
						DateUtil.format(new Date()));
				handler.sendEmptyMessage(6);
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.writeLog("encrypt user failed. e:" + e.toString());
				handler.sendEmptyMessage(5);
			}
		} else if (version == 4) {
			String deviceId = DeviceIds.getAndroidId(self);
			try {
				database.beginTransaction();
				UserDao.reencryptAllPasswords(database, deviceId);
				updateManager.updateDatabase();
				database.setTransactionSuccessful();
				AppPreferences.getInstance().clearMediaCheck();
				AppPreferences.getInstance().clearDownloadMediaCheck();
				handler.sendEmptyMessage(6);
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.writeLog("encrypt user failed. e:" + e.toString());
				handler.sendEmptyMessage(5);
			} finally {
				database.endTransaction();
			}
		}
	}

	/**
	 * The dialog is built once and cached on the activity, so the message is applied only on the
	 * first call; later calls show the same dialog again. It cannot be cancelled, so the user must
	 * pick update or cancel.
	 */
	static void showUpdateDialog(LoginActivity activity, CharSequence message) {
		if (activity.updateDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.update_message);
			if (message != null) {
				builder.setMessage(Html.fromHtml(message.toString()));
			}
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.update, activity.updateListener);
			builder.setNegativeButton(R.string.cancel, activity.cancelListener);
			activity.updateDialog = builder.create();
		}
		activity.updateDialog.show();
	}

	final void showProgress(String message) {
		// A new progress dialog replaces the reference on each call, and dismissProgress cancels
		// only the latest one.
		progressDialog = ProgressDialogs.create(self, message);
		progressDialog.show();
	}

	/**
	 * 提交登录请求
	 */
	static void login(LoginActivity activity) {
		if (NetworkUtil.isConnected(activity.self)) {
			if (!NetworkUtil.isRestricted(activity.self)) {
				activity.showProgress(activity.getString(R.string.being_login));
				// The pkey signature is the MD5 hex of username, domain, password, the member
				// level and the sign key joined with no separators. For user "a" and password "b"
				// the input is "a" + domain + "b" + "android" + key.
				String key = Md5Util.md5Utf8Hex(activity.username
						+ UrlConfig.getDomain() + activity.password
						+ "android" + "YOUR_SIGN_KEY");
				Map<String, String> params = new HashMap<String, String>();
				params.put("mid", DeviceIds.getAndroidId(activity.self));
				params.put("username", activity.username);
				params.put("passwd", activity.password);
				params.put("pkey", key);
				params.put("domain", UrlConfig.getDomain());
				params.put("memberlevel", "android");
				params.put("memberkey", "YOUR_MEMBER_KEY");
				// A fresh task is created on every attempt; the task reports its result through
				// the activity's handler.
				activity.loginTask = new LoginTask(activity.handler);
				activity.loginTask.execute(params);
			} else {
				ToastUtils.show(activity, R.string.cmwap_warning);
			}
		} else {
			ToastUtils.show(activity, R.string.network_warning);
		}
	}

	static void openMenu(LoginActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, MenuActivity.class);
		activity.startActivity(intent);
	}

	static void showAccountDialog(LoginActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.self);
		builder.setTitle(R.string.setting_title_account);
		// The -1 leaves no account preselected; the label of each row comes from the cursor's
		// UserName column.
		builder.setSingleChoiceItems(activity.accountCursor, -1, "UserName",
				activity.accountSelectListener);
		builder.setNegativeButton(R.string.cancel, activity.accountCancelListener);
		activity.accountDialog = builder.create();
		activity.accountDialog.show();
	}

	static void dismissProgress(LoginActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.cancel();
		}
	}

	/**
	 * 保存登录用户并记录登录时间
	 */
	static void saveUser(LoginActivity activity) {
		// An upsert keyed by the user id: an existing row gets its password replaced, and a new
		// user gets a fresh row with the username.
		boolean exists = UserDao.userExists(activity.database,
				activity.app.getUserId());
		String deviceId = DeviceIds.getAndroidId(activity.self);
		try {
			if (exists) {
				UserDao.updatePassword(activity.database,
						activity.app.getUserId(),
						AesCrypto.encrypt(deviceId, activity.password));
			} else {
				activity.database.execSQL(
						"insert into User(_id,UserName,UserPsw)  values (?,?,?)",
						new String[] { activity.app.getUserId(),
								activity.username,
								AesCrypto.encrypt(deviceId, activity.password) });
			}
			// Stamping LastLoginTime makes this user the one migrateDatabase prefills on the next
			// start.
			activity.database.execSQL("update User set LastLoginTime = ? where _id = ?",
					new String[] { DateUtil.format(new Date()), activity.app.getUserId() });
			activity.database.execSQL(
					"insert into LoginInfo (CreateTime,UID) values (?,?)",
					new String[] { DateUtil.format(new Date()),
							activity.app.getUserId() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static void startAnalyticsService(LoginActivity activity) {
		if (NetworkUtil.isConnected(activity.self)
				&& !NetworkUtil.isRestricted(activity.self)) {
			Intent intent = new Intent();
			intent.setClass(activity, AnalyticsService.class);
			activity.startService(intent);
		}
	}

	/**
	 * 上传设备信息
	 */
	static void sendDeviceInfo(LoginActivity activity) {
		if (NetworkUtil.isConnected(activity.self)
				&& !NetworkUtil.isRestricted(activity.self)) {
			String time = DateUtil.format(new Date());
			// The signature covers only the sign key and the formatted time, and the same time is
			// sent as ptime so the receiver can recompute it.
			String key = Md5Util.md5Hex("YOUR_SIGN_KEY" + time);
			Map<String, String> params = new HashMap<String, String>();
			params.put("ptime", time);
			params.put("pkey", key);
			params.put("uid", activity.app.getUserId());
			params.put("deviceid", DeviceIds.getDeviceId(activity.self));
			params.put("android_id", DeviceIds.getAndroidId(activity.self));
			activity.deviceInfoTask = new DeviceInfoTask();
			activity.deviceInfoTask.execute(params);
		}
	}

	static void dismissWaitDialog(LoginActivity activity) {
		if (activity.waitDialog != null) {
			activity.waitDialog.cancel();
		}
	}

	/**
	 * These instance wrappers let the listener and handler classes call the static helpers without
	 * passing the activity.
	 */
	final void login() {
		login(this);
	}

	final void showAccountDialog() {
		showAccountDialog(this);
	}

	final void dismissProgress() {
		dismissProgress(this);
	}

	final void goToMenu() {
		openMenu(this);
	}

	final void saveAccount() {
		saveUser(this);
	}

	final void sendDeviceInfo() {
		sendDeviceInfo(this);
	}

	final void startAnalyticsService() {
		startAnalyticsService(this);
	}

	final void showUpdateDialog(CharSequence message) {
		showUpdateDialog(this, message);
	}

	/**
	 * 无需升级(或未升级)时继续启动流程: 检查并升级数据库
	 */
	final void continueStartup() {
		migrateDatabase();
	}

	/**
	 * 数据库升级完成后调用: 应用版本高于数据库版本时执行db.xml中的sql(版本2,3的升级只改了ver);
	 * 不再发送消息, 所以不会重复升级
	 */
	final void updateDatabase() {
		updateManager.updateDatabase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	/**
	 * Copies the database file from DatabaseManager.externalDbPath into the app's files directory
	 * in 1024-byte chunks until read returns -1. Failures are only printed.
	 */
	private void copyDatabase() {
		try {
			FileInputStream inStream = new FileInputStream(
					DatabaseManager.externalDbPath);
			FileOutputStream outStream = new FileOutputStream(
					getFilesDir() + File.separator + UrlConfig.getDbName());
			byte[] buffer = new byte[1024];
			int len;
			while (true) {
				len = inStream.read(buffer);
				if (len != -1) {
					outStream.write(buffer, 0, len);
				} else {
					outStream.flush();
					outStream.close();
					inStream.close();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
