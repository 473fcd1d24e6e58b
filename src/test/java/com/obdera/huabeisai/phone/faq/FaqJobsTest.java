package com.obdera.huabeisai.phone.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.faq.ui.AskActivity;
import com.obdera.huabeisai.phone.faq.ui.MyAskQuestionsListActivity;
import com.obdera.huabeisai.phone.faq.ui.QuestionActivity;
import com.obdera.huabeisai.phone.faq.ui.TouchActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FAQ part's jobs, each run as its user runs it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FaqJobsTest {
	@Test
	public void askTabShowsThePurchasedBoardsAndABoardOpensTheAskScreen() {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity tab = TestApp.tab(faq);
		// First use: the catalogue comes from the asset; the boards from the user's purchases.
		assertEquals("7\n", Faq.local("select count(*) from faq_course"));
		// Only the three majors the user has boards in are listed, collapsed; tapping one adds its
		// board beneath it.
		assertEquals("数学\n语文\n物理\n", TestApp.texts(tab.findViewById(R.id.course_list)));
		Faq.tap((AbsListView) tab.findViewById(R.id.course_list), "物理");
		assertEquals("数学\n语文\n物理\n物理基础\n", TestApp.texts(tab.findViewById(R.id.course_list)));

		Activity ask = Faq.ask(faq, "物理", "物理基础", "习题");
		assertTrue(ask instanceof AskActivity);
		assertEquals("提问", ((TextView) ask.findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void askingWithAGalleryPhotoUploadsItAndTheQuestionShowsInMyQuestions() throws Exception {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity courses = TestApp.tab(faq);
		Activity ask = Faq.ask(faq, "数学", "数学基础", "知识点");
		Intent askIntent = ask.getIntent();
		// nanoTime makes the title unique, so the served lookup below finds this question only.
		String title = "相册照片里的题 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, title);
		TestApp.type(ask, R.id.question_content, "第二问怎么做");
		TestApp.click(ask, R.id.viewImage);
		Faq.choose("从相册选择");
		Intent pick = Faq.started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick is answered with an address; the crop the screen starts next gets the image
		// written to its output file.
		Faq.deliverImage(ask, pick, Uri.parse("content://media/external/images/media/7"));
		Intent crop = Faq.started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Faq.deliverImage(ask, crop, null);
		// The picked 60×40 image, scaled to a height of 800.
		assertEquals(1200, ((BitmapDrawable) ((ImageView) ask.findViewById(R.id.viewImage)).getDrawable()).getBitmap().getWidth());

		TestApp.click(ask, R.id.submit_button);
		// The upload runs in the background; the screen finishes once it has been sent.
		TestApp.until(ask::isFinishing);
		assertEquals("问题提交成功", TestApp.latestToast());
		Map<String, String> saved = Faq.served("faq_questions", "title", title).get(0);
		// User, board, major and category ids come from the board and category chosen above.
		assertEquals("1001|101|72|1011", saved.get("uid") + "|" + saved.get("boardID") + "|" + saved.get("majorID") + "|" + saved.get("categoryID"));
		// A new question is its own topic, so its topic id equals its FAQ id.
		assertEquals(saved.get("faqID"), saved.get("topicID"));
		// The content is the typed text, then an img tag for the uploaded photo, whose number
		// varies, then a trailing space.
		assertTrue(saved.get("content"), saved.get("content").matches("第二问怎么做<img src=\"http://member.course-site.example/pfaq/images/up\\d+\\.jpg\"/> "));

		// The success broadcast switches to my questions, which lists the new question.
		Faq.returnResult(ask, askIntent, courses);
		assertTrue(((RadioButton) faq.findViewById(R.id.questions_radio)).isChecked());
		Activity mine = TestApp.tab(faq);
		assertTrue(mine instanceof MyAskQuestionsListActivity);
		// The list loads from the server, so the test waits until the title is found.
		TestApp.until(() -> Faq.shows((AbsListView) mine.findViewById(R.id.myquestion_list), title));
	}

	@Test
	public void draftsAreListedWithTheirCountOpenedAndSent() {
		Activity faq = Faq.open("zhangsan", "123456");
		Activity ask = Faq.ask(faq, "语文", "语文基础", "习题");
		String title = "草稿 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, title);
		// This button keeps the question as a draft instead of sending it, closes the screen and
		// switches FAQ to the drafts tab.
		TestApp.click(ask, R.id.reSend_button);
		assertTrue(ask.isFinishing());
		assertEquals("已保存到草稿箱", TestApp.latestToast());
		assertTrue(((RadioButton) faq.findViewById(R.id.file_draft_radio)).isChecked());
		Activity drafts = TestApp.tab(faq);
		assertEquals("共有1个草稿", ((TextView) drafts.findViewById(R.id.countTextView)).getText().toString());

		// Tapping a draft opens it for editing with its saved title.
		Faq.tap((AbsListView) drafts.findViewById(R.id.questionListView), title);
		Activity edit = TestApp.next();
		Intent editIntent = edit.getIntent();
		assertEquals(title, ((TextView) edit.findViewById(R.id.question_title)).getText().toString());
		TestApp.type(edit, R.id.question_content, "“其”字怎么翻译");
		TestApp.click(edit, R.id.submit_button);
		TestApp.until(edit::isFinishing);
		Map<String, String> saved = Faq.served("faq_questions", "title", title).get(0);
		// Board 102 is the one chosen above; the content ends with the trailing space the app
		// adds.
		assertEquals("1001|102|“其”字怎么翻译 ", saved.get("uid") + "|" + saved.get("boardID") + "|" + saved.get("content"));

		// Sent: the drafts tab is empty again, with no count shown.
		Faq.returnResult(edit, editIntent, drafts);
		assertTrue(TestApp.tab(faq) instanceof MyAskQuestionsListActivity);
		TestApp.click(faq, R.id.file_draft_radio);
		// An empty drafts tab hides both the count and the edit button, and says so by toast.
		assertEquals(View.GONE, drafts.findViewById(R.id.countTextView).getVisibility());
		assertEquals(View.GONE, drafts.findViewById(R.id.addButton).getVisibility());
		assertEquals(0, ((AbsListView) drafts.findViewById(R.id.questionListView)).getCount());
		assertEquals("草稿箱为空", TestApp.latestToast());
	}

	@Test
	public void myQuestionsListsTheUsersQuestionsWithTheirStateAndOpenTheirThread() {
		Activity faq = Faq.open("zhangsan", "123456");
		TestApp.click(faq, R.id.questions_radio);
		Activity mine = TestApp.tab(faq);
		AbsListView list = (AbsListView) mine.findViewById(R.id.myquestion_list);
		TestApp.until(() -> Faq.shows(list, "函数的定义域怎么求"));
		// A row shows the title, major>board and the creation date.
		assertTrue(TestApp.texts(Faq.row(list, "虚词“之”有哪些用法")).contains("虚词“之”有哪些用法\n语文>语文基础\n2013-05-04 \n"));
		// Status icons are compared by the resource each drawable was made from.
		assertEquals(R.drawable.faq_status_conversation, icon(Faq.row(list, "虚词“之”有哪些用法")));
		assertEquals(R.drawable.faq_status_answered, icon(Faq.row(list, "函数的定义域怎么求")));
		// A question of another user is not listed.
		assertFalse(Faq.shows(list, "化学问题"));

		Faq.tap(list, "函数的定义域怎么求");
		Activity thread = TestApp.next();
		assertTrue(thread instanceof QuestionActivity);
		// The thread's title shows major and board rather than the question's title.
		assertEquals("数学>数学基础", ((TextView) thread.findViewById(R.id.question_title)).getText().toString());
	}

	@Test
	public void threadShowsQuestionsAnswersAndImagesRatesTheTappedAnswerAndAsksAFollowUp() {
		Activity thread = openThread();
		AbsListView list = (AbsListView) thread.findViewById(R.id.question_list);
		View root = Faq.row(list, "函数的定义域怎么求");
		assertTrue(TestApp.texts(root).contains("请看这道题"));
		assertTrue(TestApp.texts(root).contains("分母不为零，偶次根号下非负。"));
		assertTrue(TestApp.texts(root).contains("老师:王老师"));
		// Both pictures fetched from the stand-in, shown at a quarter of their size.
		assertEquals(15, ((BitmapDrawable) ((ImageView) root.findViewById(R.id.answer_question_image)).getDrawable()).getBitmap().getWidth());
		assertEquals(10, ((BitmapDrawable) root.findViewById(R.id.answer_answer_image).getBackground()).getBitmap().getWidth());
		// The server logged the request for the answer's image.
		assertTrue(Faq.server().requested.contains("/pfaq/images/a501.png"));

		View followUp = Faq.row(list, "分母可能为零怎么办");
		// A score chosen in another answer's row is not this row's.
		root.findViewById(R.id.score90).performClick();
		followUp.findViewById(R.id.submit_button).performClick();
		// Only this row's own score counts, so submitting without one is refused by toast.
		assertEquals("请先选择评分", TestApp.latestToast());
		followUp.findViewById(R.id.score80).performClick();
		followUp.findViewById(R.id.submit_button).performClick();
		// The score is sent in the background, so the test waits for the success toast.
		TestApp.until(() -> "评分成功".equals(TestApp.latestToast()));
		List<Map<String, String>> scores = Faq.served("faq_scores", "uid", "1001");
		// The last served score for user 1001 is taken as this run's, since earlier runs may have
		// left rows.
		Map<String, String> score = scores.get(scores.size() - 1);
		// 502 is the follow-up row's id and 80 the score chosen in that row.
		assertEquals("502|101|80", score.get("faqID") + "|" + score.get("boardID") + "|" + score.get("score"));

		// The action button closes the thread and opens an ask screen for a follow-up in the same
		// topic.
		TestApp.click(thread, R.id.action_btn);
		assertTrue(thread.isFinishing());
		Activity ask = TestApp.next();
		String title = "再追问 " + System.nanoTime();
		TestApp.type(ask, R.id.question_title, title);
		TestApp.type(ask, R.id.question_content, "定义域能是空集吗");
		TestApp.click(ask, R.id.submit_button);
		TestApp.until(ask::isFinishing);
		Map<String, String> saved = Faq.served("faq_questions", "title", title).get(0);
		// The follow-up keeps topic 501, the thread's question, with its board and category.
		assertEquals("501|101|1011", saved.get("topicID") + "|" + saved.get("boardID") + "|" + saved.get("categoryID"));
		// Stored locally with the thread's question as parent and submitStatus 1, where an unsent
		// draft keeps 0.
		assertEquals("501|1\n", Faq.local("select parentID, submitStatus from faq_question where questionTitle=?", title));
	}

	@Test
	public void imageViewerShowsTheImageFullScreenAndDragsAndZoomsIt() {
		Activity thread = openThread();
		View root = Faq.row((AbsListView) thread.findViewById(R.id.question_list), "函数的定义域怎么求");
		root.findViewById(R.id.answer_question_image).performClick();
		Activity viewer = TestApp.next();
		assertTrue(viewer instanceof TouchActivity);
		assertEquals("浏览图片", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
		ImageView image = (ImageView) viewer.findViewById(R.id.album_imageview);
		// The viewer shows the image at its full 60-pixel width, where the thread showed a
		// quarter.
		assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		float[] start = values(image);

		// A one-finger drag of 30 by 20 must move the matrix translation by the same amounts.
		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 130, 120);
		touch(image, MotionEvent.ACTION_UP, 130, 120);
		float[] dragged = values(image);
		assertEquals(start[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01);
		assertEquals(start[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 0.01);

		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		// The pointer-index bits mark this as the second pointer going down; the two start 40
		// apart and move to 80 apart, so the distance doubles and the scale must too.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100);
		touch(image, MotionEvent.ACTION_MOVE, 80, 100, 160, 100);
		assertEquals(2 * dragged[Matrix.MSCALE_X], values(image)[Matrix.MSCALE_X], 0.01);

		TestApp.click(viewer, R.id.title_button_left);
		assertTrue(viewer.isFinishing());
	}

	/** My questions → the thread of zhangsan's answered question. */
	private static Activity openThread() {
		Activity faq = Faq.open("zhangsan", "123456");
		TestApp.click(faq, R.id.questions_radio);
		AbsListView list = (AbsListView) TestApp.tab(faq).findViewById(R.id.myquestion_list);
		TestApp.until(() -> Faq.shows(list, "函数的定义域怎么求"));
		Faq.tap(list, "函数的定义域怎么求");
		Activity thread = TestApp.next();
		AbsListView questions = (AbsListView) thread.findViewById(R.id.question_list);
		TestApp.until(() -> Faq.shows(questions, "分母不为零"));
		return thread;
	}

	private static int icon(View row) {
		// Robolectric records which resource a drawable was created from, so the icon is
		// identified without comparing bitmaps.
		return shadowOf(((ImageView) row.findViewById(R.id.topic_status_icon)).getDrawable()).getCreatedFromResId();
	}

	private static float[] values(ImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values;
	}

	private static void touch(View view, int action, float... xy) {
		// xy holds one x,y pair per pointer, e.g. four values make two pointers with ids 0 and 1.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now; the trailing arguments are meta state, button state, x
		// and y precision, device, edge flags, source and flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
