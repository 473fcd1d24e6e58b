/*
 * Helpers that walk the exam screens as a user would: log in and open the exam tabs, go down the
 * practice lists to a paper, and tap list rows. They also read back option icons, grid cells,
 * backgrounds and screen text. Every tap ends with TestApp.settle, so callers read the screen
 * after the app has handled it, and TestApp.next returns the screen a tap started. Drawables are
 * compared by resource entry name, so tests compare names such as icon_select rather than ids.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/** The exam part's screens as its user reaches them, for the exam tests. */
final class ExamScreens {
	/** Logs in online and opens the exam tabs from the menu's first cell. */
	static TabActivity openTabs(String user, String password) {
		Activity menu = TestApp.login(user, password);
		// The menu's first cell opens the exam tabs, which come back as the next started activity.
		clickItem((AdapterView<?>) menu.findViewById(R.id.menu_grid), 0);
		return (TabActivity) TestApp.next();
	}

	/** Logs in from the saved account (offline, after an online login) and opens the exam tabs. */
	static TabActivity openTabsOffline(String user, String password) {
		Activity login = TestApp.launch();
		TestApp.type(login, R.id.username, user);
		TestApp.type(login, R.id.password, password);
		// The button named register_student is the one that logs in on this screen.
		TestApp.click(login, R.id.register_student);
		clickItem((AdapterView<?>) TestApp.next().findViewById(R.id.menu_grid), 0);
		return (TabActivity) TestApp.next();
	}

	/** Taps a list's row (the row's own view when it is laid out). */
	static void clickItem(AdapterView<?> list, int position) {
		// getChildAt counts from the first visible row, so a row scrolled out of view gives null,
		// and performItemClick is then made with no view. With row 0 at the top, position 1 is
		// child 1.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestApp.settle();
	}

	/** Practice tab: opens the first course, its first centre and its first paper; returns the exam. */
	static Activity openPaper(TabActivity tabs) {
		final Activity practice = TestApp.tab(tabs);
		final ExpandableListView courses = (ExpandableListView) practice.findViewById(R.id.expandableList);
		// Courses load asynchronously; waiting for a group keeps clickItem from running on an
		// empty adapter.
		TestApp.until(() -> courses.getExpandableListAdapter() != null && courses.getExpandableListAdapter().getGroupCount() > 0);
		clickItem(courses, 0);
		TestApp.until(() -> courses.getExpandableListAdapter().getChildrenCount(0) > 0);
		// Once group 0 is expanded, flat position 1 is its first child, the first centre.
		clickItem(courses, 1);
		final ListView papers = (ListView) practice.findViewById(R.id.paperList);
		// The paper list is filled and shown only after the centre click, so the wait checks both.
		TestApp.until(() -> papers.isShown() && papers.getChildCount() > 0);
		clickItem(papers, 0);
		return TestApp.next();
	}

	/** Taps an option of the question shown. */
	static void tapOption(Activity exam, int position) {
		clickItem(options(exam), position);
	}

	/** The option list of an exam, review, mistake or favourite screen. */
	private static ListView options(Activity screen) {
		// The ids are tried in order and the first one found wins.
		for (int id : new int[] { R.id.exam_main_option, R.id.exam_options, R.id.question_opions_list }) {
			if (screen.findViewById(id) != null) {
				return (ListView) screen.findViewById(id);
			}
		}
		// A screen with no option list fails the test here rather than with a null cast later.
		throw new AssertionError("no option list");
	}

	/** The options' icons (drawable names), in order. */
	static String optionIcons(Activity exam) {
		ListView options = options(exam);
		List<String> icons = new ArrayList<String>();
		for (int i = 0; i < options.getAdapter().getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so the icons follow
			// the adapter's state even for rows that are not laid out.
			ImageView icon = (ImageView) options.getAdapter().getView(i, null, options).findViewById(R.id.iconImageview);
			icons.add(name(exam, shadowOf(icon.getDrawable()).getCreatedFromResId()));
		}
		// The list prints as, for example, "[icon_normal, icon_select, icon_normal]", the form the
		// tests compare.
		return icons.toString();
	}

	/** The name of a view's background drawable. */
	static String background(Activity activity, int id) {
		return name(activity, shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
	}

	private static String name(Activity activity, int drawable) {
		return activity.getResources().getResourceEntryName(drawable);
	}

	/** Submits the paper and confirms; returns the result screen. */
	static Activity submit(Activity exam) {
		TestApp.click(exam, R.id.exam_right_button);
		// The positive button confirms the submit; the result screen is the next one started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return TestApp.next();
	}

	/** A result grid's cells: each number, with its mark when it has one. */
	static String cells(Activity activity, int grid) {
		AdapterView<?> cells = (AdapterView<?>) activity.findViewById(grid);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < cells.getAdapter().getCount(); i++) {
			View cell = cells.getAdapter().getView(i, null, cells);
			ImageView icon = (ImageView) cell.findViewById(R.id.itemAnswerImage);
			// A cell reads as its number, then a space and its icon's name when the icon is
			// visible, for example "01 option_selected_right", or just "03".
			texts.add(((TextView) cell.findViewById(R.id.itemText)).getText()
					+ (icon.getVisibility() == View.VISIBLE ? " " + name(activity, shadowOf(icon.getDrawable()).getCreatedFromResId()) : ""));
		}
		return texts.toString();
	}

	/** Hands a finished screen's result back to the screen that started it, as the system does. */
	static void returnResult(Activity finished, Activity caller) {
		// The result is handed over only after the screen has finished itself, as the system would
		// do.
		assertTrue(finished.isFinishing());
		// receiveResult delivers the finished screen's intent, result code and data to the
		// caller's onActivityResult.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		TestApp.settle();
	}

	static String texts(Activity activity) {
		return TestApp.texts(activity.getWindow().getDecorView());
	}
}
