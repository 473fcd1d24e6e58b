/*
 * Favourites two questions while taking a paper, then checks the favourites tab. It covers the
 * course, the chapter with its count and date, the review of both questions with the answer given,
 * the answer card, the upload of both favourites, and what un-favouriting leaves behind. Sync
 * uploads only what was not uploaded before.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, the favourites tab: courses, chapters, the review of the favourite questions, sync, and
 * un-favouriting.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	@Test
	public void reviewsTheFavouritesByChapterAndUploadsThem() {
		TestApp.mountSdcard();
		TabActivity tabs = ExamScreens.openTabs("zhangsan", "123456");
		Activity exam = ExamScreens.openPaper(tabs);
		// Question 1 is favourited and answered with option 2 (C); question 2 is favourited and
		// left unanswered.
		TestApp.click(exam, R.id.exam_question_favorite);
		ExamScreens.tapOption(exam, 2);
		TestApp.click(exam, R.id.exam_next_button);
		TestApp.click(exam, R.id.exam_question_favorite);
		ExamScreens.submit(exam);

		TestApp.click(tabs, R.id.radio_button3);
		Activity favorites = TestApp.tab(tabs);
		assertTrue(ExamScreens.texts(favorites).contains("收藏夹\n同步\n建筑工程管理与实务\n"));
		ExamScreens.clickItem((ListView) favorites.findViewById(R.id.course_list), 0);
		ListView chapters = (ListView) favorites.findViewById(R.id.chapter_list);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The chapter row shows its count of favourites, 2, followed by today's date.
		assertTrue(TestApp.texts(chapters).startsWith("第一章 施工管理\n2\n" + today));

		ExamScreens.clickItem(chapters, 0);
		Activity review = TestApp.next();
		assertTrue(ExamScreens.texts(review).contains("第一章 施工管理\n单项选择题\n1.\n\n施工项目经理的首要职责是？"));
		assertEquals("favorite_button_down", ExamScreens.background(review, R.id.exam_question_favorite));
		TestApp.click(review, R.id.exam_question_note_button);
		// The review shows the C given in the attempt against the right answer B.
		assertTrue(ExamScreens.texts(review).contains("您的答案：C\n正确答案：B\n解析：项目经理对施工项目的组织实施负责。"));
		TestApp.click(review, R.id.exam_next_button);
		assertTrue(ExamScreens.texts(review).contains("多项选择题\n2.\n\n施工项目目标控制包括哪些？"));
		TestApp.click(review, R.id.exam_question_map_button);
		Activity card = TestApp.next();
		assertTrue(ExamScreens.texts(card).contains("您共有收藏题2道\n1、单项选择题(1题，每题2分)\n01\n2、多项选择题(1题，每题4分)\n02\n"));
		ExamScreens.clickItem((AdapterView<?>) card.findViewById(100), 0);
		ExamScreens.returnResult(card, review);
		assertTrue(ExamScreens.texts(review).contains("1.\n\n施工项目经理的首要职责是？"));

		// Rows already on the server are counted first, so only this sync's rows are compared.
		int uploaded = TestApp.server().table("exam_favorites").rows.size();
		TestApp.click(favorites, R.id.btbready);
		TestApp.until(() -> "同步成功".equals(TestApp.latestToast()));
		List<Map<String, String>> rows = TestApp.server().table("exam_favorites").rows;
		assertEquals("[{chapterID=31, questionID=81, userID=1001, siteCourseID=11}, "
				+ "{chapterID=31, questionID=83, userID=1001, siteCourseID=11}]", rows.subList(uploaded, rows.size()).toString());

		TestApp.click(review, R.id.exam_question_favorite);
		assertEquals("已取消收藏", TestApp.latestToast());
		assertEquals("favorite_button_up", ExamScreens.background(review, R.id.exam_question_favorite));
		TestApp.click(tabs, R.id.radio_button0);
		// Leaving the tab and coming back reloads the chapter list, which now holds one favourite.
		TestApp.click(tabs, R.id.radio_button3);
		assertTrue(TestApp.texts(chapters).startsWith("第一章 施工管理\n1\n"));
		TestApp.click(favorites, R.id.btbready);
		// Both favourites were already uploaded, and removing one leaves nothing new to sync.
		assertEquals("没有数据可同步", TestApp.latestToast());
	}
}
