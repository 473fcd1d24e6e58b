/*
 * Makes two wrong answers in one attempt, then walks the mistakes tab. It covers the chapter with
 * its count, the review with the answer, the record of wrong answers and the resolved mark, the
 * card's counts and its way back, and the upload. It also covers a chapter with no mistakes and a
 * favourite taken on the review. The review screen stays open while the card is used, so its state
 * carries over the card's return.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.exam.ui.ExamMistakeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 5, the mistakes tab: courses, chapters with their counts, the review of the wrong questions
 * (answer, last wrong answer, analysis, the record of wrong answers, marked resolved), and sync.
 */
@RunWith(RobolectricTestRunner.class)
public class MistakesTest {
	@Test
	public void reviewsTheWrongAnswersByChapterAndUploadsThem() {
		TestApp.mountSdcard();
		TabActivity tabs = ExamScreens.openTabs("zhangsan", "123456");
		Activity exam = ExamScreens.openPaper(tabs);
		// Option 0 (A) is wrong for both questions, giving two mistakes in the first chapter.
		ExamScreens.tapOption(exam, 0);
		TestApp.click(exam, R.id.exam_next_button);
		ExamScreens.tapOption(exam, 0);
		ExamScreens.submit(exam);

		TestApp.click(tabs, R.id.radio_button2);
		Activity mistakes = TestApp.tab(tabs);
		assertTrue(ExamScreens.texts(mistakes).contains("错题中心\n同步\n建筑工程管理与实务\n"));
		ExamScreens.clickItem((ListView) mistakes.findViewById(R.id.course_list), 0);
		ListView chapters = (ListView) mistakes.findViewById(R.id.chapter_list);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertTrue(TestApp.texts(chapters).startsWith("第一章 施工管理\n2\n" + today));

		ExamScreens.clickItem(chapters, 0);
		Activity review = TestApp.next();
		String texts = ExamScreens.texts(review);
		assertTrue(texts, texts.contains("第一章 施工管理\n未掌握\n单项选择题\n1.\n\n施工项目经理的首要职责是？"));
		// btn_reload reveals the answer; option A is then marked wrong and B right.
		TestApp.click(review, R.id.btn_reload);
		assertTrue(ExamScreens.texts(review).contains("您的答案：A\n正确答案：B\n解析：项目经理对施工项目的组织实施负责。"));
		assertEquals("[option_selected_error, option_selected_right, icon_normal]", ExamScreens.optionIcons(review));
		TestApp.click(review, R.id.btn_toSummary);
		// Each wrong answer is recorded with the answer given, two non-breaking spaces and the
		// date.
		assertTrue(ExamScreens.texts(review).contains("错误记录：A\u00a0\u00a0" + today));
		// Marking question 1 resolved changes its label from unresolved to resolved.
		TestApp.click(review, R.id.btn_exam_mark);
		assertTrue(ExamScreens.texts(review).contains("第一章 施工管理\n已掌握\n"));

		TestApp.click(review, R.id.btn_exam_list);
		Activity card = TestApp.next();
		texts = ExamScreens.texts(card);
		// One of the two mistakes is resolved, so one is left unresolved.
		assertTrue(texts, texts.contains("您共有错题2道，其中1道已解决，还有1道未解决\n1、单项选择题(1题，每题2分)\n01\n2、多项选择题(1题，每题4分)\n02\n"));
		// Grid 101 is the multiple-choice part; its cell 0 returns to question 2, which is still
		// unresolved.
		ExamScreens.clickItem((AdapterView<?>) card.findViewById(101), 0);
		ExamScreens.returnResult(card, review);
		assertTrue(ExamScreens.texts(review).contains("未掌握\n多项选择题\n2.\n\n施工项目目标控制包括哪些？"));
		TestApp.click(review, R.id.exam_question_favorite);
		assertEquals("收藏成功", TestApp.latestToast());

		TestApp.click(mistakes, R.id.btbready);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要同步错题吗?", shadowOf(confirm).getMessage().toString());
		// The rows are counted before the confirm, because the upload starts with the positive
		// button.
		int uploaded = TestApp.server().table("exam_errors").rows.size();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.until(() -> "同步成功".equals(TestApp.latestToast()));
		List<Map<String, String>> errors = TestApp.server().table("exam_errors").rows;
		// Both wrong answers go up as A, with paper view 61 and chapter 31.
		assertEquals("[{userAnswer=A, questionID=81, chapterID=31, userID=1001, siteCourseID=11, paperViewID=61}, "
				+ "{userAnswer=A, questionID=83, chapterID=31, userID=1001, siteCourseID=11, paperViewID=61}]",
				errors.subList(uploaded, errors.size()).toString());
		// After a successful upload nothing is left to sync.
		TestApp.click(mistakes, R.id.btbready);
		assertEquals("没有数据可同步", TestApp.latestToast());

		// A chapter with no wrong answers of the user's closes its review with a toast.
		Activity none = TestApp.start(new Intent(mistakes, ExamMistakeActivity.class).putExtra("chapterID", 32));
		assertTrue(none.isFinishing());
		assertEquals("没有试题", TestApp.latestToast());

		// The favourite taken on the mistake screen is filed under the question's chapter.
		TestApp.click(tabs, R.id.radio_button3);
		Activity favorites = TestApp.tab(tabs);
		ExamScreens.clickItem((ListView) favorites.findViewById(R.id.course_list), 0);
		// Chapter one shows one favourite, the one taken on the review of question 2.
		assertTrue(TestApp.texts(favorites.findViewById(R.id.chapter_list)).startsWith("第一章 施工管理\n1\n"));
	}
}
