/*
 * Answers a three-question paper the way a user does and checks what each step shows. It covers
 * the toasts at the ends of the paper and on an empty submit, how single choice replaces and
 * multiple choice toggles, the typed answer, the favourite toggle, the answer and analysis, and
 * the answer card's way back to a question. Answers stay with their questions while moving back
 * and forth, which the later icon checks rely on.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 2, answering a paper: the stems, single and multiple choice, the typed answer, next and
 * previous, the favourite toggle, the answer and analysis, the answer card and the submit checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
	@Test
	public void answersChoicesAndTypedAnswerAndMovesThroughThePaper() {
		TestApp.mountSdcard();
		Activity exam = ExamScreens.openPaper(ExamScreens.openTabs("zhangsan", "123456"));
		// Submitting before any answer is refused with a toast, and no confirm dialog is shown.
		TestApp.click(exam, R.id.exam_right_button);
		assertEquals("本试卷您没有答题，请答题后再提交答题", TestApp.latestToast());
		TestApp.click(exam, R.id.exam_previous_button);
		assertEquals("已经是第一题了", TestApp.latestToast());

		ExamScreens.tapOption(exam, 0);
		// Single choice: tapping option 1 after option 0 leaves only option 1 selected.
		ExamScreens.tapOption(exam, 1);
		assertEquals("[icon_normal, icon_select, icon_normal]", ExamScreens.optionIcons(exam));

		TestApp.click(exam, R.id.exam_next_button);
		assertTrue(ExamScreens.texts(exam).contains("多项选择题\n2.\n\n施工项目目标控制包括哪些？"));
		ExamScreens.tapOption(exam, 0);
		// Multiple choice: a second tap on option 2 clears it, so only option 0 stays checked.
		ExamScreens.tapOption(exam, 2);
		ExamScreens.tapOption(exam, 2);
		assertEquals("[icon_checked, icon_uncheckd, icon_uncheckd, icon_uncheckd]", ExamScreens.optionIcons(exam));

		// "跳过" goes on too; the material (type 5) is shown above its question, not as one.
		TestApp.click(exam, R.id.exam_left_button);
		String third = ExamScreens.texts(exam);
		assertTrue(third, third.contains("案例分析题\n材料：某住宅工程地上18层，施工中发现混凝土强度不足。\n\n\n3.\n\n简述该工程的质量控制要点。"));
		TestApp.type(exam, R.id.exam_input_answer, "事前控制");
		TestApp.click(exam, R.id.exam_next_button);
		// Next on the third and last question stays there and shows a toast.
		assertEquals("已经是最后一题了", TestApp.latestToast());

		TestApp.click(exam, R.id.exam_question_favorite);
		assertEquals("收藏成功", TestApp.latestToast());
		assertEquals("favorite_button_down", ExamScreens.background(exam, R.id.exam_question_favorite));
		// A second tap undoes the favourite, and the background goes back to its up state.
		TestApp.click(exam, R.id.exam_question_favorite);
		assertEquals("已取消收藏", TestApp.latestToast());
		assertEquals("favorite_button_up", ExamScreens.background(exam, R.id.exam_question_favorite));

		TestApp.click(exam, R.id.exam_question_note_button);
		assertTrue(ExamScreens.texts(exam).contains("您的答案：事前控制\n正确答案：事前、事中、事后控制\n解析：参考第二章质量控制。"));

		// Going back shows question 2 with its checked option kept.
		TestApp.click(exam, R.id.exam_previous_button);
		assertTrue(ExamScreens.texts(exam).contains("2.\n\n施工项目目标控制包括哪些？"));
		assertEquals("[icon_checked, icon_uncheckd, icon_uncheckd, icon_uncheckd]", ExamScreens.optionIcons(exam));

		// The answer card shows one numbered grid per part; a number returns to its question.
		TestApp.click(exam, R.id.exam_question_map_button);
		Activity card = TestApp.next();
		String parts = ExamScreens.texts(card);
		assertTrue(parts, parts.contains("1、单项选择题(1题，每题2分)\n01\n2、多项选择题(1题，每题4分)\n02\n3、案例分析题(1题，每题4分)\n03"));
		// Grid 100 is the first part's grid and its cell 0 is question 1; the card finishes with
		// that choice for the exam to receive.
		ExamScreens.clickItem((AdapterView<?>) card.findViewById(100), 0);
		ExamScreens.returnResult(card, exam);
		assertTrue(ExamScreens.texts(exam).contains("1.\n\n施工项目经理的首要职责是？"));
		assertEquals("[icon_normal, icon_select, icon_normal]", ExamScreens.optionIcons(exam));

		TestApp.click(exam, R.id.exam_right_button);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要交卷吗？", shadowOf(confirm).getMessage().toString());
		// The negative button only closes the dialog; the exam is neither submitted nor finished.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.settle();
		assertFalse(confirm.isShowing());
		assertFalse(exam.isFinishing());
	}
}
