/*
 * Follows the practice tab down from courses to centres to papers. It runs first online, where
 * each list loads asynchronously and is waited for, then from the saved account, where the lists
 * are read from the database at once. A second test checks that an account with no stored exam
 * data is sent back to the online login.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.main.ui.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 1, the practice tab: the user's open courses, a course's open centres and a centre's open
 * papers come from the stand-in, and a paper opens once its questions are synced; offline, the
 * same from the database, or the login prompt when nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
	@Test
	public void listsOpenCoursesCentresAndPapersAndOpensThePaperOnlineAndOffline() {
		TestApp.mountSdcard();
		TabActivity tabs = ExamScreens.openTabs("zhangsan", "123456");
		Activity practice = TestApp.tab(tabs);
		ExpandableListView courses = (ExpandableListView) practice.findViewById(R.id.expandableList);
		TestApp.until(() -> ExamScreens.texts(practice).contains("建筑工程管理与实务"));
		// A course that is not open to the user is left out of the list.
		assertFalse(ExamScreens.texts(practice).contains("建设工程经济"));

		ExamScreens.clickItem(courses, 0);
		TestApp.until(() -> ExamScreens.texts(practice).contains("章节练习"));
		// Likewise, only the course's open centres are listed.
		assertFalse(ExamScreens.texts(practice).contains("内部测试"));

		// Flat position 1 is the first centre under the expanded course.
		ExamScreens.clickItem(courses, 1);
		ListView papers = (ListView) practice.findViewById(R.id.paperList);
		TestApp.until(() -> papers.isShown() && papers.getChildCount() > 0);
		assertEquals("建筑工程管理与实务", ((TextView) practice.findViewById(R.id.title_text)).getText().toString());
		assertEquals("章节练习", ((TextView) practice.findViewById(R.id.subtitle_text)).getText().toString());
		assertEquals("第一章 施工管理测试\n第二章 质量管理测试\n", TestApp.texts(papers));

		ExamScreens.clickItem(papers, 0);
		Activity exam = TestApp.next();
		assertShowsFirstQuestion(exam);
		TextView stem = (TextView) exam.findViewById(R.id.exam_question_num);
		// The stem holds at least one image span, and its source is a file path.
		ImageSpan image = ((Spanned) stem.getText()).getSpans(0, stem.length(), ImageSpan.class)[0];
		// File.length gives 0 for a missing file, so this shows the image was saved with content;
		// that needs the storage mounted at the start.
		assertTrue(image.getSource(), new File(image.getSource()).length() > 0);

		// Logged in from the saved account (offline), the same from the database.
		tabs = ExamScreens.openTabsOffline("zhangsan", "123456");
		Activity stored = TestApp.tab(tabs);
		courses = (ExpandableListView) stored.findViewById(R.id.expandableList);
		assertTrue(ExamScreens.texts(stored).contains("建筑工程管理与实务"));
		ExamScreens.clickItem(courses, 0);
		ExamScreens.clickItem(courses, 1);
		assertEquals("第一章 施工管理测试\n第二章 质量管理测试\n", TestApp.texts(stored.findViewById(R.id.paperList)));
		ExamScreens.clickItem((ListView) stored.findViewById(R.id.paperList), 0);
		assertShowsFirstQuestion(TestApp.next());
	}

	@Test
	public void offlineWithNothingStoredPromptsOnlineLogin() {
		// This test logs in online but opens no exam tab there, so no exam data is stored for the
		// account.
		TestApp.login("lisi", "654321");
		Activity practice = TestApp.tab(ExamScreens.openTabsOffline("lisi", "654321"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("本地没有数据，请在线登录", shadowOf(prompt).getTitle().toString());
		// The positive button leads to the login screen and finishes the practice screen.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestApp.next() instanceof LoginActivity);
		assertTrue(practice.isFinishing());
	}

	private static void assertShowsFirstQuestion(Activity exam) {
		String texts = ExamScreens.texts(exam);
		assertTrue(texts, texts.contains("第一章 施工管理测试\n单项选择题\n1.\n\n施工项目经理的首要职责是？"));
		// The three options of question 1 are shown with their letters.
		assertTrue(texts, texts.contains("A.编制工程预算\nB.组织项目实施\nC.绘制施工图纸\n"));
	}
}
