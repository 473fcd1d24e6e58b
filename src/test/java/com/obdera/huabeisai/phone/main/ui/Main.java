/*
 * Static helpers shared by LoginTest and MenuTest through static imports. launch, start and
 * launchOffline reset app state through TestApp and open the launcher activity; login chains
 * launch, typing and the login click to reach MenuActivity. network changes the connectivity the
 * app sees for the rest of the test, so after launchOffline later launches stay offline until
 * network is called again. rows and sql run directly on DatabaseManager's current database.
 * withNewVersion adds a version row on the server only for the duration of its body.
 */
package com.obdera.huabeisai.phone.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the main part's tests share: starting the app, the network, the database, the stand-in's records. */
final class Main {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ModelApplication model() {
		// The cast holds only because the application under test is a ModelApplication.
		return (ModelApplication) app();
	}

	/** Starts the app from the launcher, online, and waits until start-up has opened the database. */
	static LoginActivity launch() {
		final LoginActivity login = (LoginActivity) TestApp.launch();
		// The database field is set during start-up. The settle afterwards lets pending tasks
		// finish, so prefill and toasts are done before the caller looks.
		TestApp.until(() -> login.database != null);
		TestApp.settle();
		return login;
	}

	/** Starts the app from the launcher as it is, without waiting for anything. */
	static LoginActivity start() {
		// The server is obtained before fresh() resets the app, so it is ready before start-up can
		// reach it.
		TestApp.server();
		TestApp.fresh();
		return (LoginActivity) TestApp.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** Starts the app from the launcher with no network: no update check. */
	static LoginActivity launchOffline() {
		// The network is removed before start, so start-up sees no connection and skips the update
		// check.
		network(-1);
		return start();
	}

	/** Starts the app online and logs in on the login screen; returns the menu. */
	static MenuActivity login(String username, String password) {
		LoginActivity login = launch();
		TestApp.type(login, R.id.username, username);
		TestApp.type(login, R.id.password, password);
		TestApp.click(login, R.id.login);
		// The cast fails if the click opened nothing or something other than the menu, which makes
		// a failed login visible.
		return (MenuActivity) TestApp.next();
	}

	/** The active network: a ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE), or -1 for none. */
	static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type clears the active network; otherwise a connected network of that type is
		// installed.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return app().getString(id);
	}

	/** The class an activity started last asked for, or null. */
	static String started() {
		// Each call takes the intent off Robolectric's queue, so repeated calls walk through the
		// activities started in order.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The rows of a query on the app's database, each column by name. */
	static List<Map<String, String>> rows(String sql, String... args) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Every column is read as a string, and SQL NULL comes back as a null value in the map. A
		// query with no rows gives an empty list.
		Cursor cursor = DatabaseManager.getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.put(cursor.getColumnName(i), cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	static void sql(String sql, Object... args) {
		DatabaseManager.getDatabase().execSQL(sql, args);
	}

	/** What the stand-in stored from uploads of one kind (setUse, setFeedback, LogServlet ...). */
	static List<Map<String, String>> uploads(String kind) {
		return TestApp.server().table("main_uploads").where("kind", kind);
	}

	/** Runs body while the stand-in offers a newer version (verCode 99) with these terms. */
	static void withNewVersion(String forceUpdate, String apkPath, Runnable body) {
		// Copying the first row keeps its other columns, such as apkPath, and only the listed
		// terms are overridden.
		List<Map<String, String>> versions = TestApp.server().table("versions").rows;
		Map<String, String> newer = new HashMap<String, String>(versions.get(0));
		newer.put("verCode", "99");
		newer.put("forceUpdate", forceUpdate);
		newer.put("info", "<b>2.0</b> 新增离线下载");
		if (apkPath != null) {
			newer.put("apkPath", apkPath);
		}
		versions.add(newer);
		try {
			body.run();
		} finally {
			versions.remove(newer);
		}
	}
}
