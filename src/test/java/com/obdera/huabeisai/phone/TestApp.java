package com.obdera.huabeisai.phone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Drives the app as its user does, under Robolectric, against the stand-in server. */
public final class TestApp {
	public static StandInServer server() {
		try {
			return StandInServer.start();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void mountSdcard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the main looper, with real time for background threads, until the condition holds. */
	public static void until(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Lets posted work and short background tasks finish. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the activity an intent names, as the system would, and lets it settle. */
	public static Activity start(Intent intent) {
		try {
			Activity activity = Robolectric
					.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The launcher's activity, started through the launcher intent, with the update check answered. */
	public static Activity launch() {
		server();
		// The app's static connection may still hold the database of an earlier test in this JVM.
		com.obdera.b.database.DatabaseManager.closeDatabase();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = start(launch);
		until(() -> server().requested.contains("/android/update-pad.xml") && ShadowToast.shownToastCount() > 0);
		settle();
		return activity;
	}

	/** Waits for the next activity that anything started, then starts it. */
	public static Activity next() {
		Intent[] intent = new Intent[1];
		until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return start(intent[0]);
	}

	/** Logs in online from the launcher; returns the menu screen. */
	public static Activity login(String username, String password) {
		Activity login = launch();
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return next();
	}

	/** The activity shown in a tab host's current tab. */
	public static Activity tab(Activity tabs) {
		Activity current = ((TabActivity) tabs).getLocalActivityManager().getCurrentActivity();
		assertNotNull(current);
		return current;
	}

	/** Taps a text field and types into it. */
	public static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		settle();
	}

	public static String latestToast() {
		CharSequence text = ShadowToast.getTextOfLatestToast();
		return text == null ? null : text.toString();
	}

	/** The texts a screen shows (hints in brackets), one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				sb.append(text.getText()).append('\n');
			} else if (text.getHint() != null) {
				sb.append('[').append(text.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
