/*
 * Checks the course tab against the server's data, and against the local database once offline. It
 * covers the course list, the refusals for an expired course and for a courseware with no phone
 * version, and a refused download. It also covers the video list with its lengths and
 * continue-learning. The last test writes courses ending today and yesterday into the database and
 * opens them offline. count() is shared with DownloadTest for waiting on background writes.
 */
package com.obdera.huabeisai.phone.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2, the course tab and a courseware's videos, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {
	/**
	 * The decor view's texts, title bar first; the same string is expected online and offline,
	 * which shows that the offline list was read back from the database.
	 */
	static final String COURSES = "返回\n我的课程\n刷新\n会计基础\n财经法规\n会计电算化\n";

	/**
	 * Reads the first column of the first row, so the query must return a row, as count(*) always
	 * does.
	 */
	static int count(String sql) {
		Cursor cursor = DatabaseManager.getDatabase().rawQuery(sql, null);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	@Test
	public void coursesComeFromTheServerAndAreReadBackOffline() {
		TestApp.mountSdcard();
		Activity menu = TestApp.login("zhangsan", "123456");
		Activity course = TestApp.tab(CourseScreens.open(menu));
		assertEquals(COURSES, TestApp.texts(course.getWindow().getDecorView()));
		CourseScreens.tapChild(CourseScreens.courses(course), "财经法规", "第一章 会计法律制度");
		assertEquals("课程已过期", TestApp.latestToast());
		CourseScreens.tapChild(CourseScreens.courses(course), "会计基础", "第二章 会计要素");
		assertEquals("该课件暂不支持手机学习", TestApp.latestToast());
		// The refused taps leave the course list in place.
		assertTrue(CourseScreens.courses(course).isShown());
		// Waits until the user's three courses are stored, because the offline half reads them
		// back.
		TestApp.until(() -> count("select count(*) from course_user_course where uid = '1001'") == 3);

		CourseScreens.offline();
		course = TestApp.tab(CourseScreens.open(menu));
		assertEquals(COURSES, TestApp.texts(course.getWindow().getDecorView()));
		CourseScreens.tapChild(CourseScreens.courses(course), "会计基础", "第一章 总论");
		assertEquals("第一章 总论", CourseScreens.text(course, R.id.cwareTitleTextView));
	}

	@Test
	public void videosWithLengthsAndContinueLearningPlaysTheLastPlayed() {
		Activity course = TestApp.tab(CourseScreens.firstCourseware());
		ListView videos = (ListView) course.findViewById(R.id.videoListView);
		TestApp.until(() -> videos.getAdapter() != null);
		String rows = "1.1 会计的概念\n2分钟\n1.2 会计的职能\n3分钟\n";
		assertEquals(rows, CourseScreens.rows(videos));

		// Opening and closing the player records 1.2 as the last video played, and continue must
		// then pick it over 1.1.
		CourseScreens.tapVideo(videos, "1.2 会计的职能");
		CourseScreens.player();
		CourseScreens.closePlayer();
		TestApp.click(course, R.id.continueButton);
		Activity player = CourseScreens.player();
		assertEquals("1.2 会计的职能", CourseScreens.text(player, R.id.cware_title));
		CourseScreens.closePlayer();

		// Offline, the back button returns to the course list, and the reopened courseware shows
		// the same rows.
		CourseScreens.offline();
		TestApp.click(course, R.id.backButton);
		assertTrue(CourseScreens.courses(course).isShown());
		CourseScreens.tapChild(CourseScreens.courses(course), "会计基础", "第一章 总论");
		assertEquals(rows, CourseScreens.rows(videos));
	}

	@Test
	public void endDateAndDownloadRightAreChecked() {
		TestApp.mountSdcard();
		Activity menu = TestApp.login("zhangsan", "123456");
		Activity tabs = CourseScreens.open(menu);
		Activity course = TestApp.tab(tabs);
		CourseScreens.tapChild(CourseScreens.courses(course), "会计电算化", "第一章 概述");
		ListView videos = (ListView) course.findViewById(R.id.videoListView);
		TestApp.until(() -> videos.getAdapter() != null);
		TestApp.click(course, R.id.downloadButton);
		// Both the course tab and the download tab refuse this course's download, each with its
		// own toast.
		assertEquals("课程购买7天后才能下载", TestApp.latestToast());
		TestApp.click(tabs, R.id.radio_button1);
		Activity download = TestApp.tab(tabs);
		CourseScreens.tapChild((android.widget.ExpandableListView) download.findViewById(R.id.expandableList), "会计电算化", "第一章 概述");
		assertEquals("购买课程7天后才能下载", TestApp.latestToast());

		// A course is open up to and on its end date, and shut the day after.
		SQLiteDatabase db = DatabaseManager.getDatabase();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Dates follow the local clock as yyyy-MM-dd, and yesterday is 86400000 ms, one day,
		// earlier; course 901 ends today and course 902 ended yesterday.
		String[][] ends = { { "901", "今天到期", day.format(new Date()) }, { "902", "昨天到期", day.format(new Date(System.currentTimeMillis() - 86400000L)) } };
		for (String[] end : ends) {
			db.execSQL("insert into SUBJECT (cid, name) values (?, ?)", new Object[] { end[0], end[1] });
			db.execSQL("insert into course_user_course (uid, courseid, downloadOpen, enddate) values ('1001', ?, '1', ?)", new Object[] { end[0], end[2] });
			// Each courseware gets an _id of its course id plus 1 and a CwID of C plus the course
			// id, such as 9011 and C901.
			db.execSQL("insert into CWARE (_id, cid, CwID, CwareName) values (?, ?, ?, '第一章')", new Object[] { end[0] + "1", end[0], "C" + end[0] });
			db.execSQL("insert into course_user_cware (uid, courseid, cwId) values ('1001', ?, ?)", new Object[] { end[0], "C" + end[0] });
		}
		// Offline, the list is read from the database, including these rows.
		CourseScreens.offline();
		course = TestApp.tab(CourseScreens.open(menu));
		CourseScreens.tapChild(CourseScreens.courses(course), "昨天到期", "第一章");
		assertEquals("课程已过期", TestApp.latestToast());
		assertTrue(CourseScreens.courses(course).isShown());
		CourseScreens.tapChild(CourseScreens.courses(course), "今天到期", "第一章");
		assertEquals("今天到期", CourseScreens.text(course, R.id.titlebarTextView));
		assertEquals("第一章", CourseScreens.text(course, R.id.cwareTitleTextView));
	}
}
