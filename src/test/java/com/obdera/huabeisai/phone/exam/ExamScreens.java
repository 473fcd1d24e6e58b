package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

/** The exam part's screens as its user reaches them, for the exam tests. */
final class ExamScreens {
	/** Logs in online and opens the exam tabs from the menu's first cell. */
	static TabActivity openTabs(String user, String password) {
		Activity menu = TestApp.login(user, password);
		clickItem((AdapterView<?>) menu.findViewById(R.id.menu_grid), 0);
		return (TabActivity) TestApp.next();
	}

	/** Logs in from the saved account (offline, after an online login) and opens the exam tabs. */
	static TabActivity openTabsOffline(String user, String password) {
		Activity login = TestApp.launch();
		TestApp.type(login, R.id.username, user);
		TestApp.type(login, R.id.password, password);
		TestApp.click(login, R.id.register_student);
		clickItem((AdapterView<?>) TestApp.next().findViewById(R.id.menu_grid), 0);
		return (TabActivity) TestApp.next();
	}

	/** Taps a list's row (the row's own view when it is laid out). */
	static void clickItem(AdapterView<?> list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestApp.settle();
	}

	/** Practice tab: opens the first course, its first centre and the named paper; returns the exam. */
	static Activity openPaper(TabActivity tabs, String paperName) {
		final Activity practice = TestApp.tab(tabs);
		final ExpandableListView courses = (ExpandableListView) practice.findViewById(R.id.expandableList);
		TestApp.until(() -> courses.getExpandableListAdapter() != null && courses.getExpandableListAdapter().getGroupCount() > 0);
		clickItem(courses, 0);
		TestApp.until(() -> courses.getExpandableListAdapter().getChildrenCount(0) > 0);
		clickItem(courses, 1);
		final ListView papers = (ListView) practice.findViewById(R.id.paperList);
		TestApp.until(() -> papers.isShown() && papers.getAdapter() != null && papers.getAdapter().getCount() > 0);
		TestApp.settle();
		int position = 0;
		while (!TestApp.texts(papers.getChildAt(position)).contains(paperName)) {
			position++;
		}
		clickItem(papers, position);
		Activity exam = TestApp.next();
		assertTrue(exam.getClass().getSimpleName(), exam.getClass().getSimpleName().equals("ExamActivity"));
		return exam;
	}

	static String texts(Activity activity) {
		return TestApp.texts(activity.getWindow().getDecorView());
	}
}
