/*
 * Takes one attempt that answers only question 1, then checks the records tab. It covers the
 * attempt's row, its review and answer card, the retry from the card, and the upload of the
 * attempt with its answers, which is first refused while the course is closed on the server. The
 * sync helper confirms the dialog and waits for the work to end before the toast is read.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 4, the records tab: courses, centres and attempts; an attempt opens its review, whose answer
 * card returns to a question and retries the paper; sync uploads the unsynced attempts.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	@Test
	public void reviewsAnAttemptAndUploadsIt() {
		TestApp.mountSdcard();
		TabActivity tabs = ExamScreens.openTabs("zhangsan", "123456");
		Activity exam = ExamScreens.openPaper(tabs);
		ExamScreens.tapOption(exam, 1);
		ExamScreens.submit(exam);

		TestApp.click(tabs, R.id.radio_button1);
		Activity records = TestApp.tab(tabs);
		assertTrue(ExamScreens.texts(records).contains("做题记录\n同步\n建筑工程管理与实务\n章节练习\n"));
		// The course is shown expanded, so flat position 1 is its first centre.
		ExamScreens.clickItem((ExpandableListView) records.findViewById(R.id.course_list), 1);
		ListView attempts = (ListView) records.findViewById(R.id.paper_list);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The attempt row shows the paper, the score 2 and today's date.
		assertEquals("第一章 施工管理测试\n2\n" + today + "\n", TestApp.texts(attempts));

		ExamScreens.clickItem(attempts, 0);
		Activity review = TestApp.next();
		assertTrue(ExamScreens.texts(review).contains("1.\n\n施工项目经理的首要职责是？"));
		assertTrue(ExamScreens.texts(review).contains("您的答案：B\n正确答案：B\n解析：项目经理对施工项目的组织实施负责。"));
		TestApp.click(review, R.id.Button_NextQuestion);
		assertTrue(ExamScreens.texts(review).contains("2.\n\n施工项目目标控制包括哪些？"));
		// The unanswered question shows an empty answer against the correct AC.
		assertTrue(ExamScreens.texts(review).contains("您的答案：\n正确答案：AC\n"));

		TestApp.click(review, R.id.questionListButton);
		Activity card = TestApp.next();
		// The card repeats the attempt's result: 2 points, 1 done, 2 not done.
		assertTrue(ExamScreens.texts(card).contains("测试得分： 2 分\n已做 1 题\n未做 2 题\n"));
		ExamScreens.clickItem((AdapterView<?>) card.findViewById(100), 0);
		ExamScreens.returnResult(card, review);
		assertTrue(ExamScreens.texts(review).contains("1.\n\n施工项目经理的首要职责是？"));
		TestApp.click(review, R.id.questionListButton);
		TestApp.click(TestApp.next(), R.id.practiceButton);
		// Practice from the card finishes the review and starts the paper again with nothing
		// selected.
		assertTrue(review.isFinishing());
		assertEquals("[icon_normal, icon_normal, icon_normal]", ExamScreens.optionIcons(TestApp.next()));

		// Refused while the course is closed on the server, then uploaded; then nothing is left.
		Map<String, String> course = TestApp.server().table("exam_site_courses").first("siteCourseID", "11");
		// Status "0" closes the course, so the upload is refused. The finally block restores "1"
		// even if the check fails, since the next sync needs the course open.
		course.put("status", "0");
		try {
			sync(records);
			assertEquals("上传失败", TestApp.latestToast());
		} finally {
			course.put("status", "1");
		}
		// Rows already present are counted first, so the new score row is found by its index.
		int uploaded = TestApp.server().table("exam_scores").rows.size();
		sync(records);
		assertEquals("上传成功", TestApp.latestToast());
		List<Map<String, String>> scores = TestApp.server().table("exam_scores").rows;
		assertEquals(uploaded + 1, scores.size());
		Map<String, String> score = scores.get(uploaded);
		// The paper is worth 10, the sum of its parts' 2 + 4 + 4 points, and the attempt scored 2.
		assertEquals("1001 61 11 2 10", score.get("userID") + " " + score.get("paperViewID") + " "
				+ score.get("siteCourseID") + " " + score.get("totalScore") + " " + score.get("paperScore"));
		// Answers are linked to their score row by paperScoreID; question 81 holds the answer B,
		// worth 2.
		Map<String, String> answer = TestApp.server().table("exam_answers").where("paperScoreID", score.get("paperScoreID")).get(0);
		assertEquals("81 B 2", answer.get("questionID") + " " + answer.get("userAnswer") + " " + answer.get("userScore"));
		TestApp.click(records, R.id.sync);
		// An uploaded attempt is not offered for upload again.
		assertEquals("没有需要上传的数据", TestApp.latestToast());
	}

	private static void sync(Activity records) {
		TestApp.click(records, R.id.sync);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要同步做题记录吗?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the latest dialog has closed, then settles so the result toast has been
		// posted.
		TestApp.until(() -> !ShadowAlertDialog.getLatestDialog().isShowing());
		TestApp.settle();
	}
}
