/*
 * Tests the login screen under Robolectric using the helpers in Main and TestApp. Each test starts
 * the launcher activity and acts on views, dialogs or the activity's handler. It then checks
 * toasts, started activities and intents, database rows, and the requests recorded by
 * TestApp.server(). Tests that assert card paths call TestApp.mountSdcard before launching.
 * Process kills are read from ShadowProcess and are not reset between steps, so a test expecting
 * several kills clears the record between them. Update cases run inside withNewVersion, which
 * removes the offered version again even when an assertion throws.
 */
package com.obdera.huabeisai.phone.main.ui;

import static com.obdera.huabeisai.phone.main.ui.Main.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.view.KeyEvent;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.main.service.AnalyticsService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Start-up, the update check, the two logins, the saved accounts and the exit, on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Robolectric records the app's self-kill instead of ending the JVM, so the update and exit
	 * tests can observe it after the fact.
	 */
	private static boolean killed() {
		return ShadowProcess.wasKilled(Process.myPid());
	}

	/** Starts the app while the stand-in offers a newer version; returns the screen with the update dialog. */
	private static LoginActivity launchToUpdate() {
		final LoginActivity login = start();
		// The dialog appears only after the asynchronous version check, so this polls for both the
		// field being set and the dialog actually showing.
		TestApp.until(() -> login.updateDialog != null && login.updateDialog.isShowing());
		return login;
	}

	/**
	 * Both fields are always retyped, even with empty strings, so text left by an earlier step
	 * never leaks in. The button decides the path: R.id.login logs in online and
	 * R.id.register_student checks saved accounts.
	 */
	private static void typeAndClick(LoginActivity login, String username, String password, int button) {
		TestApp.type(login, R.id.username, username);
		TestApp.type(login, R.id.password, password);
		TestApp.click(login, button);
	}

	@Test
	public void startPreparesFoldersAndDatabaseAndPrefillsTheLastAccount() {
		// With the card mounted, start-up creates its folders and the database on external storage
		// rather than in the app's files dir.
		TestApp.mountSdcard();
		// A completed online login as lisi makes lisi the last account, so the next launch must
		// prefill both fields with it.
		login("lisi", "654321");
		LoginActivity login = launch();
		assertEquals("lisi", text(login, R.id.username));
		assertEquals("654321", text(login, R.id.password));
		File root = new File(Environment.getExternalStorageDirectory(), "huabeisai");
		// The .nomedia entry is expected as a directory, not a file.
		for (String dir : new String[] { "db", "download", "zip", "log", "image", "download/.nomedia" }) {
			assertTrue(dir, new File(root, dir).isDirectory());
		}
		assertEquals(new File(root, "db/huabeisai.db").getPath(), DatabaseManager.getDatabase().getPath());
		// Version 5 is the schema version start-up leaves in UpdateTable, both on a fresh install
		// and after migration.
		assertEquals("5", rows("select ver from UpdateTable").get(0).get("ver"));
	}

	@Test
	public void databaseAskedForBeforeStartUpIsCopiedFirst() {
		// fresh() resets state without launching any activity, so getDatabase here runs before any
		// start-up. With no card mounted, it still yields a usable database in the files dir.
		TestApp.fresh();
		assertEquals(new File(app().getFilesDir(), "huabeisai.db").getPath(), DatabaseManager.getDatabase().getPath());
		assertEquals("5", rows("select ver from UpdateTable").get(0).get("ver"));
	}

	@Test
	public void newerVersionShowsItsInfoAndCancelGoesOnToLogin() {
		// forceUpdate "0" makes the update optional, and a null apkPath keeps the download path
		// copied from the server's first version row.
		withNewVersion("0", null, () -> {
			LoginActivity login = launchToUpdate();
			AlertDialog dialog = login.updateDialog;
			assertEquals(string(R.string.update_message), shadowOf(dialog).getTitle().toString());
			// The info is offered as "<b>2.0</b> 新增离线下载", and the dialog shows it rendered from
			// HTML without tags. Trimming drops any trailing whitespace the rendering adds.
			assertEquals("2.0 新增离线下载", shadowOf(dialog).getMessage().toString().trim());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestApp.settle();
			// Declining an optional update must not kill the process; login then works as usual.
			assertFalse(killed());
			typeAndClick(login, "zhangsan", "123456", R.id.login);
			assertTrue(TestApp.next() instanceof MenuActivity);
		});
	}

	@Test
	public void updateDownloadsTheApkFromTheServerAndInstallsIt() throws Exception {
		TestApp.mountSdcard();
		withNewVersion("0", null, () -> {
			LoginActivity login = launchToUpdate();
			login.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The app kills itself after handing the APK to the installer, so the kill is the
			// signal that the download finished.
			TestApp.until(LoginTest::killed);
		});
		File apk = new File(Environment.getExternalStorageDirectory(), "huabeisai-pad.apk");
		assertArrayEquals(TestApp.server().file("huabeisai-pad.apk"), Files.readAllBytes(apk.toPath()));
		// The install request is a VIEW intent on the saved file with the package-archive MIME
		// type.
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void forcedUpdateRefusedOrFailedEndsTheAppWhileAFailedOptionalOneGoesOn() {
		TestApp.mountSdcard();
		// Nothing listens on port 1 of the loopback address, so this path makes the download fail
		// at connect time.
		String nowhere = "http://127.0.0.1:1/huabeisai-pad.apk";
		withNewVersion("1", null, () -> {
			// A refused forced update ends the app.
			launchToUpdate().updateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			TestApp.until(LoginTest::killed);
		});
		// Clearing the record keeps the first kill from satisfying the next wait.
		ShadowProcess.clearKilledProcesses();
		// A forced update whose download fails also ends the app.
		withNewVersion("1", nowhere, () -> {
			launchToUpdate().updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestApp.until(LoginTest::killed);
		});
		ShadowProcess.clearKilledProcesses();
		// An optional update that fails, here on a missing file and below on a refused connection,
		// lets start-up go on. Progress is observed by the database being opened, with no kill
		// recorded.
		withNewVersion("0", "http://www.contest-app.example/android/missing.apk", () -> {
			final LoginActivity login = launchToUpdate();
			login.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestApp.until(() -> login.database != null);
			assertFalse(killed());
		});
		withNewVersion("0", nowhere, () -> {
			final LoginActivity login = launchToUpdate();
			login.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestApp.until(() -> login.database != null);
			assertFalse(killed());
		});
	}

	@Test
	public void onlineLoginChecksInputAndPasswordAndOpensTheMenuOnline() {
		TestApp.mountSdcard();
		LoginActivity login = launch();
		// Input checks run in order: an empty name is reported before the password is looked at.
		typeAndClick(login, "", "", R.id.login);
		assertEquals(string(R.string.please_input_username), TestApp.latestToast());
		typeAndClick(login, "zhangsan", "", R.id.login);
		assertEquals(string(R.string.please_input_psw), TestApp.latestToast());
		typeAndClick(login, "zhangsan", "123456", R.id.login);
		assertTrue(TestApp.next() instanceof MenuActivity);
		assertTrue(ShadowToast.showedToast(string(R.string.login_success)));
		// Status 1 marks an online session, and the uid 1001 comes from the server's answer for
		// zhangsan.
		assertEquals(1, model().getStatus());
		assertEquals("1001", model().getUid());
		Map<String, String> user = rows("select * from USER").get(0);
		assertEquals("zhangsan", user.get("UserName"));
		// The password is stored encrypted, not as typed; see decrypt.
		assertEquals("123456", decrypt(user.get("UserPsw")));
		assertEquals(1, rows("select * from LoginInfo where UID = '1001'").size());
		assertEquals(AnalyticsService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// The setMobileKey upload is sent asynchronously after login, so this polls until a row
		// with this user's uid arrives.
		TestApp.until(() -> uploads("setMobileKey").stream().anyMatch(row -> "1001".equals(row.get("UID"))));
	}

	@Test
	public void loginResultCodesEachShowTheirMessage() {
		LoginActivity login = launch();
		// A wrong password and an unknown user each produce their own error toast from real server
		// answers.
		typeAndClick(login, "zhangsan", "654321", R.id.login);
		TestApp.until(() -> string(R.string.login_error_auth).equals(TestApp.latestToast()));
		typeAndClick(login, "wangwu", "123456", R.id.login);
		TestApp.until(() -> string(R.string.login_error_nouser).equals(TestApp.latestToast()));
		// The remaining result codes are fed straight to the activity's handler as message 0, with
		// a ContentValues carrying "code". The expected string is looked up by resource name, e.g.
		// "-12" leads to login_error_third_device.
		String[][] answers = { { "-4", "login_error_auth" }, { "-12", "login_error_third_device" } };
		for (String[] answer : answers) {
			ContentValues values = new ContentValues();
			values.put("code", answer[0]);
			login.handler.obtainMessage(0, values).sendToTarget();
			TestApp.settle();
			int id = app().getResources().getIdentifier(answer[1], "string", app().getPackageName());
			assertEquals(string(id), TestApp.latestToast());
		}
		// Message 7 with no payload must show the generic error, leave status at -1, start nothing
		// and save no USER row.
		login.handler.sendEmptyMessage(7);
		TestApp.settle();
		assertEquals(string(R.string.login_error), TestApp.latestToast());
		assertEquals(-1, model().getStatus());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
		assertEquals(0, rows("select * from USER").size());
	}

	@Test
	public void offlineLoginFromASavedAccountOpensTheMenuWithoutCard() {
		// An online login first stores the account, which offline login needs.
		login("zhangsan", "123456");
		LoginActivity login = launchOffline();
		// Without a mounted card, offline start-up uses the database in the app's files dir.
		assertEquals(new File(app().getFilesDir(), "huabeisai.db").getPath(), DatabaseManager.getDatabase().getPath());
		// The request count is taken now so the test can prove offline login sends nothing to the
		// server.
		int asked = TestApp.server().requested.size();
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
		TestApp.click(login, R.id.register_student);
		assertTrue(TestApp.next() instanceof MenuActivity);
		assertEquals(string(R.string.login_success), TestApp.latestToast());
		// Status 0 marks an offline session, and it keeps the uid saved for the account.
		assertEquals(0, model().getStatus());
		assertEquals("1001", model().getUid());
		assertEquals(asked, TestApp.server().requested.size());
	}

	@Test
	public void savedAccountsMatchOnlyTheirOwnNameAndPassword() {
		LoginActivity login = launchOffline();
		// With no saved account, offline login is refused with a hint to log in online.
		typeAndClick(login, "zhangsan", "123456", R.id.register_student);
		assertEquals(string(R.string.please_online_login), TestApp.latestToast());
		// launchOffline left the app without a network, so it is restored before the online logins
		// that save the two accounts.
		network(android.net.ConnectivityManager.TYPE_MOBILE);
		login("zhangsan", "123456");
		login("lisi", "654321");
		login = launchOffline();
		// A saved name with another account's password is refused and opens nothing.
		typeAndClick(login, "lisi", "123456", R.id.register_student);
		assertEquals(string(R.string.please_online_login), TestApp.latestToast());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
		// Each saved account signs in offline with its own uid.
		typeAndClick(login, "zhangsan", "123456", R.id.register_student);
		assertEquals("1001", model().getUid());
		typeAndClick(login, "lisi", "654321", R.id.register_student);
		assertEquals("1002", model().getUid());
	}

	@Test
	public void savedAccountsDialogFillsNameAndPassword() {
		LoginActivity login = launch();
		TestApp.click(login, R.id.user_icon);
		// With no stored accounts, the icon only shows a toast and opens no list.
		assertEquals(string(R.string.not_store_psw), TestApp.latestToast());
		login("zhangsan", "123456");
		login("lisi", "654321");
		login = launch();
		TestApp.click(login, R.id.user_icon);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(R.string.setting_title_account), shadowOf(dialog).getTitle().toString());
		List<String> names = TestApp.texts(dialog.getListView()).lines().toList();
		// The row is found by name because the test does not rely on the order in which accounts
		// are listed.
		shadowOf(dialog).clickOnItem(names.indexOf("zhangsan"));
		TestApp.settle();
		assertEquals("zhangsan", text(login, R.id.username));
		assertEquals("123456", text(login, R.id.password));
	}

	@Test
	public void backTwiceRecordsTheUseCopiesTheDatabaseAndEnds() throws Exception {
		TestApp.mountSdcard();
		LoginActivity login = launch();
		// The first back press only warns; the activity keeps running.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(string(R.string.back_confirm), TestApp.latestToast());
		assertFalse(login.isFinishing());
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertTrue(killed());
		// Exiting records a UseInfo row of Type "-1".
		assertEquals("-1", rows("select Type from UseInfo").get(0).get("Type"));
		File copy = new File(app().getFilesDir(), "huabeisai.db");
		// On exit, the external database is copied byte for byte into the files dir.
		assertArrayEquals(Files.readAllBytes(new File(DatabaseManager.externalDbPath).toPath()), Files.readAllBytes(copy.toPath()));
		// After the exit, a new start still works and prefills the last account.
		login("lisi", "654321");
		assertEquals("lisi", text(launch(), R.id.username));
	}

	@Test
	public void oldDatabaseIsMigratedOnceAndKeepsItsPasswords() {
		TestApp.mountSdcard();
		launch();
		// The database is rolled back to version 4, with zhangsan's password in plain text and
		// lisi with none. This imitates data from before encryption.
		sql("update UpdateTable set ver = 4");
		sql("insert into USER (_id, UserName, UserPsw, LastLoginTime) values (1001, 'zhangsan', '123456', '2024-01-01 00:00:00')");
		sql("insert into USER (_id, UserName, LastLoginTime) values (1002, 'lisi', '2023-01-01 00:00:00')");
		// The next start migrates the rows and sets the version back to 5.
		launch();
		assertEquals("5", rows("select ver from UpdateTable").get(0).get("ver"));
		// Two further starts must both prefill the same password, so it was encrypted exactly once
		// and not again on each start.
		for (int i = 0; i < 2; i++) {
			LoginActivity login = launch();
			assertEquals("123456", text(login, R.id.password));
		}
		sql("update UpdateTable set ver = 2");
		// Starting from version 2 with the flag cleared must set AppPreferences.isUpdate again,
		// and leave the stored password decryptable.
		AppPreferences.setIsUpdate(false);
		launch();
		assertEquals("5", rows("select ver from UpdateTable").get(0).get("ver"));
		assertTrue(AppPreferences.isUpdate());
		assertEquals("123456", decrypt(rows("select UserPsw from USER").get(0).get("UserPsw")));
	}

	/**
	 * Passwords are AES-encrypted with the device's Android ID as the key. Any failure is rethrown
	 * as an AssertionError with its cause, so the test fails at this point.
	 */
	private static String decrypt(String stored) {
		try {
			return AesCrypto.decrypt(DeviceIds.getAndroidId(app()), stored);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
