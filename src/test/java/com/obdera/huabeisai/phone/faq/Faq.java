package com.obdera.huabeisai.phone.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Drives the FAQ screens as their user does. */
final class Faq {
	/** Logs in online, opens FAQ from the menu and waits for the ask tab's boards. */
	static Activity open(String user, String password) {
		return open(menu(user, password));
	}

	static Activity menu(String user, String password) {
		// A fresh install: the database connection and the preferences object of an earlier test's
		// app are still held in static fields, so they are let go of here.
		DatabaseManager.closeDatabase();
		// Recreated for the new app before the update time is set on it; a test may move this time
		// forward after menu, as aCatalogueUpdateFromTheServerShowsOnlyTheUsersPurchasedBoards
		// does.
		AppPreferences.getInstance();
		AppPreferences.setFaqMajorUpdateTime("2012-06-07 00:00");
		TestApp.mountSdcard();
		// Registered under the media authority, so the platform's media-store calls reach
		// MediaStoreStandIn.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		return TestApp.login(user, password);
	}

	static Activity open(Activity menu) {
		TestApp.click(menu, R.id.faq_button);
		Activity faq = TestApp.next();
		// The board list lives in the activity of the current tab, not in the FAQ activity itself.
		ExpandableListView boards = (ExpandableListView) TestApp.tab(faq).findViewById(R.id.course_list);
		// The adapter is set once the boards have loaded; settle then runs whatever that posts.
		TestApp.until(() -> boards.getExpandableListAdapter() != null);
		TestApp.settle();
		return faq;
	}

	/** Taps the row of a list that shows the text. */
	static View tap(AbsListView list, String text) {
		View row = row(list, text);
		// The click needs the row's adapter position and id, not just the view.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestApp.settle();
		return row;
	}

	static View row(AbsListView list, String text) {
		View row = find(list, text);
		if (row == null) {
			fail("no row shows " + text + " in:\n" + TestApp.texts(list));
		}
		return row;
	}

	/** Whether a row of the list shows the text (scrolled to it, as its user does). */
	static boolean shows(AbsListView list, String text) {
		return find(list, text) != null;
	}

	private static View find(AbsListView list, String text) {
		// Checks the rows now laid out, then scrolls one position on and checks again, so rows
		// past the first screen are found; the loop runs to getCount inclusive so the last scroll
		// is also checked, and that extra pass only checks.
		for (int position = 0; position <= list.getCount(); position++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (TestApp.texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			if (position < list.getCount()) {
				list.setSelection(position);
				// Idling the main looper lets the list lay out rows for the new selection before
				// they are read.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return null;
	}

	/** Opens the ask screen for a board of the ask tab and one of its categories. */
	static Activity ask(Activity faq, String major, String board, String category) {
		TestApp.click(faq, R.id.want_ask_radio);
		AbsListView boards = (AbsListView) TestApp.tab(faq).findViewById(R.id.course_list);
		// A board is listed only while its major is expanded, so the major is tapped first when
		// the board is not yet shown.
		if (!TestApp.texts(boards).contains(board)) {
			tap(boards, major);
		}
		tap(boards, board);
		// Choosing a category in the dialog that the board tap opened starts the ask screen, which
		// next returns.
		choose(category);
		return TestApp.next();
	}

	/** Picks an item of the dialog shown last. */
	static void choose(String item) {
		// Only the most recent dialog is looked at, so this must follow the action that shows it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		if (!items.contains(item)) {
			fail(item + " not in " + items);
		}
		shadowOf(dialog).clickOnItem(items.indexOf(item));
		TestApp.settle();
	}

	/** The next activity the screen started, without starting it (the host's pickers and camera). */
	static Intent started() {
		Intent[] intent = new Intent[1];
		// Polls the application's queue of started activities; assigning inside the lambda keeps
		// the intent the last poll found.
		TestApp.until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return intent[0];
	}

	/** Answers a picker, camera or crop: a real image written where it was asked for, if it was. */
	static void deliverImage(Activity activity, Intent request, Uri picked) throws Exception {
		// "output" is the extra through which camera and crop intents name the file to write.
		Uri output = (Uri) request.getParcelableExtra("output");
		if (output != null) {
			// A content address is one MediaStoreStandIn handed out, so its file is looked up
			// there; any other address is used as a file path.
			File file = "content".equals(output.getScheme()) ? MediaStoreStandIn.files.get(output) : new File(output.getPath());
			// A real PNG is copied so the screen can decode and scale it; an earlier copy is
			// overwritten.
			Files.copy(new File("stubs/data/faq/q501.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// With no picked address the result carries no intent, as for a camera that wrote to its
		// output file.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
		TestApp.settle();
	}

	/** Takes a photo for the question with the host's camera. */
	static void takePhoto(Activity ask) throws Exception {
		TestApp.click(ask, R.id.viewImage);
		choose("拍照");
		Intent capture = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		deliverImage(ask, capture, null);
	}

	/** Hands a finished screen's result to the screen that started it, as the system does. */
	static void returnResult(Activity finished, Intent request, Activity starter) {
		shadowOf(starter).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		TestApp.settle();
	}

	static void offline() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app sees no connection; nothing here restores it, so it
		// lasts for the rest of the test.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Local rows of a query, as text, one per row, columns joined by '|'. */
	static String local(String sql, String... args) {
		// E.g. one row holding 501 and 1 gives "501|1\n"; no rows give "", and a null column is
		// appended as "null".
		StringBuilder sb = new StringBuilder();
		Cursor cursor = DatabaseManager.getDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				sb.append(i > 0 ? "|" : "").append(cursor.getString(i));
			}
			sb.append('\n');
		}
		cursor.close();
		return sb.toString();
	}

	/** The stand-in's rows of a table that have the value in the column. */
	static List<Map<String, String>> served(String table, String column, String value) {
		return server().table(table).where(column, value);
	}

	static StandInServer server() {
		return TestApp.server();
	}

	/**
	 * The host's media store, which the platform asks to scan a file handed to the camera: the file
	 * gets a content address, which the camera writes to.
	 */
	public static final class MediaStoreStandIn extends ContentProvider {
		/**
		 * Static and shared across tests; nothing here clears it, so the numbering of addresses
		 * keeps on from earlier calls.
		 */
		static final Map<Uri, File> files = new HashMap<Uri, File>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Uri uri = Uri.parse("content://media/external/file/" + (files.size() + 1));
			files.put(uri, new File(arg));
			Bundle out = new Bundle();
			// The address goes back in a Bundle under EXTRA_STREAM.
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * The other provider operations return null or 0.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
