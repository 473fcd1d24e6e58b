/*
 * Grades two attempts at the same three-question paper and checks the result screen's score,
 * counts and per-part grids, then the retry and the review reached from a grid cell.
 */
package com.obdera.huabeisai.phone.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3, grading: the submitted paper is graded against the answers and the result screen shows
 * the score, the counts, the accuracy and one grid per part; retry starts the paper again and a
 * grid number opens the review at that question.
 */
@RunWith(RobolectricTestRunner.class)
public class GradingTest {
	@Test
	public void gradesTheAttemptAndShowsItsResult() {
		TestApp.mountSdcard();
		Activity exam = ExamScreens.openPaper(ExamScreens.openTabs("zhangsan", "123456"));
		ExamScreens.tapOption(exam, 1);
		TestApp.click(exam, R.id.exam_next_button);
		ExamScreens.tapOption(exam, 0);
		TestApp.click(exam, R.id.exam_next_button);
		TestApp.type(exam, R.id.exam_input_answer, "事前控制");
		Activity result = ExamScreens.submit(exam);
		String texts = ExamScreens.texts(result);
		// Option 1 (B) is right for 2 points and A alone is wrong for question 2. The typed answer
		// counts as done but neither right nor wrong, so its cell 03 gets no mark: 3 done, 1
		// right, 1 wrong.
		assertTrue(texts, texts.contains("建筑工程管理与实务\n第一章 施工管理测试\n测试得分： 2 分\n已做 3 题\n未做 0 题\n做对 1 题\n做错 1 题\n总共 3 题\n正确率 50.0%\n"));
		assertTrue(texts, texts.contains("1、单项选择题(1题，每题2分)\n01\n2、多项选择题(1题，每题4分)\n02\n3、案例分析题(1题，每题4分)\n03\n"));
		assertEquals("[01 option_selected_right]", ExamScreens.cells(result, 100));
		assertEquals("[02 option_selected_error]", ExamScreens.cells(result, 101));
		assertEquals("[03]", ExamScreens.cells(result, 102));

		TestApp.click(result, R.id.qz_Retry_Button);
		assertTrue(result.isFinishing());
		exam = TestApp.next();
		// Retry finishes the result screen and starts a fresh exam with nothing selected.
		assertEquals("[icon_normal, icon_normal, icon_normal]", ExamScreens.optionIcons(exam));
		TestApp.click(exam, R.id.exam_next_button);
		ExamScreens.tapOption(exam, 2);
		// Tapping options 2 then 0 answers A and C, the full answer, worth the part's 4 points.
		ExamScreens.tapOption(exam, 0);
		result = ExamScreens.submit(exam);
		texts = ExamScreens.texts(result);
		// Accuracy stays at 50.0% with one right answer, although only one question is done.
		assertTrue(texts, texts.contains("测试得分： 4 分\n已做 1 题\n未做 2 题\n做对 1 题\n做错 0 题\n总共 3 题\n正确率 50.0%\n"));
		assertEquals("[01]", ExamScreens.cells(result, 100));
		assertEquals("[02 option_selected_right]", ExamScreens.cells(result, 101));

		// Grid 101 holds the second part; its cell 0 opens the review at question 2.
		ExamScreens.clickItem((AdapterView<?>) result.findViewById(101), 0);
		Activity review = TestApp.next();
		assertTrue(ExamScreens.texts(review).contains("2.\n\n施工项目目标控制包括哪些？"));
	}
}
