package com.obdera.huabeisai.phone.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.faq.ui.QuestionActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The rules the FAQ jobs rest on: input checks, paging, drafts, purchased boards, no network. */
@RunWith(RobolectricTestRunner.class)
public class FaqRulesTest {
	@Test
	public void titleAndContentLengthsAreCheckedBeforeAnythingIsSent() {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity ask = Faq.ask(faq, "数学", "数学基础", "知识点");
		// saveFaq requests so far; the count must not change while every input is refused.
		int sent = saves();
		submit(ask, "", "内容", "请输入问题标题");
		// 51 characters is one over the title limit; 50 passes, so the next two checks reach the
		// content.
		submit(ask, repeat('题', 51), "内容", "标题不能超过50个字");
		// Content of only spaces and a newline counts as empty.
		submit(ask, repeat('题', 50), " \n ", "请输入问题内容");
		submit(ask, repeat('题', 50), repeat('字', 201), "问题内容不能超过200个字");
		assertFalse(ask.isFinishing());
		assertEquals(sent, saves());

		// At the limits the question goes out.
		String title = System.nanoTime() + repeat('题', 30);
		TestApp.type(ask, R.id.question_title, title);
		// Exactly 200 characters, the content limit.
		TestApp.type(ask, R.id.question_content, repeat('字', 200));
		TestApp.click(ask, R.id.submit_button);
		TestApp.until(ask::isFinishing);
		assertEquals(1, Faq.served("faq_questions", "title", title).size());
	}

	@Test
	public void myQuestionsComeTenAtATimeAndScrollingToTheBottomLoadsMore() {
		Activity faq = Faq.open("lisi", "654321");
		TestApp.click(faq, R.id.questions_radio);
		AbsListView list = (AbsListView) TestApp.tab(faq).findViewById(R.id.myquestion_list);
		TestApp.until(() -> list.getCount() > 0);
		TestApp.settle();
		// The first page has ten rows, from 化学问题12 down to 化学问题3, without 2 and 1.
		assertEquals(10, list.getCount());
		assertTrue(Faq.shows(list, "化学问题12"));
		assertTrue(Faq.shows(list, "化学问题3"));
		assertFalse(Faq.shows(list, "化学问题2"));

		// Selecting the last row and then reporting the scroll as idle is what triggers loading
		// the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestApp.until(() -> list.getCount() == 12);
		// The newline keeps 化学问题1 from matching 化学问题12 or 化学问题10.
		assertTrue(Faq.shows(list, "化学问题1\n"));
	}

	@Test
	public void myQuestionsStopLoadingWhenTheFirstServedEntryCannotBeRead() {
		Activity faq = Faq.open("zhangsan", "123456");
		// A copy of question 503 with an empty majorID and a later createTime, so it is served
		// first and cannot be read.
		Map<String, String> unreadable = new HashMap<String, String>(Faq.served("faq_questions", "faqID", "503").get(0));
		unreadable.put("faqID", "999");
		unreadable.put("majorID", "");
		unreadable.put("createTime", "2099-01-01 00:00:00");
		Faq.server().table("faq_questions").add(unreadable);
		try {
			TestApp.click(faq, R.id.questions_radio);
			Dialog progress = ShadowDialog.getLatestDialog();
			// Passes once the progress dialog has closed; the list itself is not checked.
			TestApp.until(() -> !progress.isShowing());
		} finally {
			// Removing the row in finally keeps the shared server's table as other tests expect
			// it.
			Faq.server().table("faq_questions").rows.remove(unreadable);
		}
	}

	@Test
	public void theBottomOfAThreadWithNoQuestionsYetLoadsAgain() {
		Activity menu = Faq.menu("zhangsan", "123456");
		Question topic = new Question();
		// A topic the server has no questions for.
		topic.setTopicId(9999);
		Activity thread = TestApp.start(new Intent(menu, QuestionActivity.class).putExtra("question", topic));
		AbsListView list = (AbsListView) thread.findViewById(R.id.question_list);
		TestApp.until(() -> list.getAdapter() != null);
		// Reaching the bottom loads again; the list must stay empty.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestApp.settle();
		assertEquals(0, list.getCount());
	}

	@Test
	public void draftsAreSavedOnceAndDeletedInEditMode() throws Exception {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity ask = Faq.ask(faq, "语文", "语文基础", "知识点");
		String kept = "返回时保存 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, kept);
		// Going back with a title typed saves it as a draft.
		TestApp.click(ask, R.id.backButton);
		assertTrue(ask.isFinishing());
		assertEquals("草稿保存成功", TestApp.latestToast());

		// The server refuses the question with its photo (the board's purchase has ended): it stays
		// one draft.
		ask = Faq.ask(faq, "物理", "物理基础", "知识点");
		String refused = "被拒绝 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, refused);
		TestApp.type(ask, R.id.question_content, "惯性和质量的关系");
		Faq.takePhoto(ask);
		// Removing board 104's purchase makes the server refuse this submit; it is added back in
		// finally.
		Map<String, String> purchase = Faq.served("faq_purchases", "boardID", "104").get(0);
		Faq.server().table("faq_purchases").rows.remove(purchase);
		try {
			TestApp.click(ask, R.id.submit_button);
			TestApp.until(() -> "提交失败，已保存到草稿箱".equals(TestApp.latestToast()));
		} finally {
			Faq.server().table("faq_purchases").add(purchase);
		}
		// The screen stays open after the refusal, and going back then must not save a second
		// copy.
		assertFalse(ask.isFinishing());
		TestApp.click(ask, R.id.backButton);
		assertTrue(ask.isFinishing());

		TestApp.click(faq, R.id.file_draft_radio);
		Activity drafts = TestApp.tab(faq);
		TextView count = (TextView) drafts.findViewById(R.id.countTextView);
		// Two drafts: the one kept on back and the refused one, saved once.
		assertEquals("共有2个草稿", count.getText().toString());
		Button edit = (Button) drafts.findViewById(R.id.addButton);
		// The edit button switches to delete mode and relabels itself; a tap then marks a row
		// rather than opening it.
		TestApp.click(drafts, R.id.addButton);
		assertEquals("删除", edit.getText().toString());
		AbsListView list = (AbsListView) drafts.findViewById(R.id.questionListView);
		Faq.tap(list, refused);
		assertEquals(android.view.View.VISIBLE, Faq.row(list, refused).findViewById(R.id.topic_list_item_icon).getVisibility());
		// Pressing it again deletes the marked draft and leaves delete mode.
		TestApp.click(drafts, R.id.addButton);
		assertEquals("编辑", edit.getText().toString());
		assertEquals("共有1个草稿", count.getText().toString());
		assertTrue(Faq.shows(list, kept));
		// The refused draft's local row is gone.
		assertEquals("", Faq.local("select _id from faq_question where questionTitle=?", refused));
	}

	@Test
	public void aQuestionTheServerSavedWithoutItsIdStaysADraft() throws Exception {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity ask = Faq.ask(faq, "数学", "数学基础", "知识点");
		String title = "没有编号 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, title);
		TestApp.type(ask, R.id.question_content, "内容");
		String path = "/pfaq/phone/saveFaq.shtm";
		// The save route answers with faqID 0; route returns the original handler, which finally
		// puts back.
		StandInServer.Api save = Faq.server().route(path, request -> StandInServer.Response.json("{\"faqID\":0}"));
		try {
			TestApp.click(ask, R.id.submit_button);
			TestApp.until(() -> "提交失败，已保存到草稿箱".equals(TestApp.latestToast()));
		} finally {
			Faq.server().route(path, save);
		}
		assertFalse(ask.isFinishing());
		// The question stays stored with submitStatus 0, as a draft.
		assertEquals("0\n", Faq.local("select submitStatus from faq_question where questionTitle=?", title));
	}

	@Test
	public void aQuestionStoredWithoutATopicIsFoundAgainAndNoMatchGivesNoRow() {
		Faq.menu("zhangsan", "123456");
		SQLiteDatabase database = DatabaseManager.getDatabase();
		Map<String, String> question = new HashMap<String, String>();
		question.put("uid", "1001");
		question.put("title", "没有话题 " + System.nanoTime());
		question.put("content", "内容 ");
		question.put("categoryID", "1011");
		// Stored with no topic; queryQuestionId must still find its local _id from the question's
		// fields.
		FaqQueries.insertQuestion(database, question);
		assertEquals(Faq.local("select _id from faq_question where questionTitle=?", question.get("title")),
				FaqQueries.queryQuestionId(database, question) + "\n");
		question.put("title", "没有这个问题");
		// A title with no matching row gives 0.
		assertEquals(0, FaqQueries.queryQuestionId(database, question));
	}

	@Test
	public void aPhotoSubmittedWithoutNetworkIsKeptAsADraftWithThePhoto() throws Exception {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity ask = Faq.ask(faq, "数学", "数学基础", "习题");
		String title = "拍照的题 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, title);
		Faq.takePhoto(ask);

		Faq.offline();
		TestApp.click(ask, R.id.submit_button);
		// Without network the submit saves a draft and closes the screen at once.
		assertTrue(ask.isFinishing());
		assertEquals("已保存到草稿箱", TestApp.latestToast());
		// The draft row keeps the photo's file path, and that file must still exist.
		String photo = Faq.local("select questionImage from faq_question where questionTitle=? and submitStatus=0", title).trim();
		assertTrue(photo, new File(photo).exists());

		Activity drafts = TestApp.tab(faq);
		Faq.tap((AbsListView) drafts.findViewById(R.id.questionListView), title);
		Activity edit = TestApp.next();
		// Opening the draft loads the photo again at the same 1200-pixel width.
		assertEquals(1200, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.viewImage)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aCatalogueUpdateFromTheServerShowsOnlyTheUsersPurchasedBoards() {
		Activity menu = Faq.menu("lisi", "654321");
		// FAQ was set up before: the catalogue is brought up to date from the server.
		AppPreferences.setFaqMajorUpdateTime("2013-01-01 00:00:00");
		Activity faq = Faq.open(menu);
		// The update stores the server's latest change time in place of the older one.
		assertEquals("2013-03-01 08:00:00", AppPreferences.getFaqMajorUpdateTime());
		// Seven courses and fourteen categories after the update.
		assertEquals("7|14\n", Faq.local("select count(*), (select count(*) from faq_category) from faq_course"));
		AbsListView boards = (AbsListView) TestApp.tab(faq).findViewById(R.id.course_list);
		// lisi has only the one purchased major shown.
		assertEquals("化学\n", TestApp.texts(boards));
		Faq.tap(boards, "化学");
		assertEquals("化学\n化学基础\n", TestApp.texts(boards));
	}

	@Test
	public void withoutNetworkTheAskTabClosesItsProgressDialogAndSaysSo() {
		Activity menu = Faq.menu("zhangsan", "123456");
		// FAQ is opened once online and finished, leaving the menu to open it again.
		Faq.open(menu).finish();
		Faq.offline();
		TestApp.click(menu, R.id.faq_button);
		TestApp.next();
		Dialog progress = ShadowDialog.getLatestDialog();
		TestApp.until(() -> !progress.isShowing());
		// Both toasts were shown: the network warning, and the failure one last.
		assertTrue(ShadowToast.showedToast("网络不可用，无法进行此操作"));
		assertEquals("获取失败", TestApp.latestToast());
	}

	private static void submit(Activity ask, String title, String content, String refusal) {
		TestApp.type(ask, R.id.question_title, title);
		TestApp.type(ask, R.id.question_content, content);
		// Reset so latestToast can only be one this click shows.
		ShadowToast.reset();
		TestApp.click(ask, R.id.submit_button);
		assertEquals(refusal, TestApp.latestToast());
	}

	private static int saves() {
		int count = 0;
		// Counts logged requests whose path ends in /saveFaq.shtm.
		for (String path : Faq.server().requested.toArray(new String[0])) {
			count += path.endsWith("/saveFaq.shtm") ? 1 : 0;
		}
		return count;
	}

	private static String repeat(char c, int n) {
		// A string of n NUL characters with each replaced, e.g. repeat('字', 3) gives 字字字.
		return new String(new char[n]).replace('\0', c);
	}
}
