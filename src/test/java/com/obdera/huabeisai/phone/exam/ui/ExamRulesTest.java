package com.obdera.huabeisai.phone.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.exam.model.ExamQuestion;
import com.obdera.huabeisai.phone.exam.sync.ChapterListSyncTask;
import com.obdera.huabeisai.phone.exam.sync.ChapterSyncTask;
import com.obdera.huabeisai.phone.exam.sync.FavoriteUploadTask;
import com.obdera.huabeisai.phone.exam.sync.MistakeUploadTask;
import com.obdera.huabeisai.phone.exam.sync.ScoreUploadTask;
import com.obdera.huabeisai.phone.exam.sync.UpdateService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the exam jobs rest on: grading, mistake bookkeeping, what counts as unsynced, and the
 * times kept for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {
	private static final String ANY_TIME = "1999-01-01 00:00:00";
	private final List<Integer> messages = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};
	private SQLiteDatabase db;

	/** Paper view 61 (paper 51, chapter 31 of course 101) synced from the stand-in, user 1001 online. */
	@Before
	public void syncPaper() {
		TestApp.login("zhangsan", "123456");
		db = DatabaseManager.getDatabase();
		UpdateService sync = new UpdateService();
		sync.syncCenterData("21", ANY_TIME);
		sync.syncCenterInfo("21", ANY_TIME);
		sync.syncCenterStatus("21", ANY_TIME);
		sync.fetchPaperRange("61", ANY_TIME, 1, 50);
		sync.fetchErrorRange("61", ANY_TIME, 1, 50);
		sync.fetchScoreRange("61", ANY_TIME, 1, 50);
		run(new ChapterSyncTask(handler), course(), 4);
	}

	@Test
	public void chapterListsKeepTheirTimeForTheNextSync() {
		run(new ChapterListSyncTask(handler), course(), 3);
		assertEquals("管理篇 2024-03-01 09:00:00", row("select chapterListName,createTime from qz_chapterlist where courseID = ?", 101));
	}

	private static Map<String, String> course() {
		Map<String, String> course = new HashMap<String, String>();
		course.put("courseID", "101");
		return course;
	}

	@Test
	public void gradesChoicesByTheirValuesAndRecordsWrongOnesUnderThePaperChapter() {
		// Multiple choice picked in another order than the answer's; the typed answer is kept ungraded.
		ExamActivity exam = attempt(choices(81, 2, 83, 2, 83, 0), "事前控制");
		assertEquals("4 10 0", row("select totalScore,paperScore,synstatus from qz_member_paper_score where _id = ?", exam.spareCounter));
		assertEquals("[81 C 0 0, 83 AC 4 1, 85 事前控制 0 2]", rows(
				"select questionID,userAnswer,userScore,result from qz_member_paper_question where paperScoreID = ? order by questionID",
				exam.spareCounter).toString());
		exam = attempt(choices(81, 0, 83, 3, 83, 1), null);
		assertEquals("0", row("select totalScore from qz_member_paper_score where _id = ?", exam.spareCounter));

		// Each wrong answer is kept, under the paper's chapter; the chapter counts its questions.
		assertEquals("[81 C 31 0, 81 A 31 0, 83 BD 31 0]",
				rows("select questionID,userAnswer,chapterid,resolved from qz_member_question_error where userID = ? order by _id", "1001").toString());
		List<?> chapters = MistakeActivity.loadMistakeChapters(db, "101", "1001");
		assertEquals(1, chapters.size());
		assertEquals("31 第一章 施工管理 2", ((ExamQuestion) chapters.get(0)).getQuestionId() + " "
				+ ((ExamQuestion) chapters.get(0)).getAnswer() + " " + ((ExamQuestion) chapters.get(0)).getOptionE());
		assertEquals(2, ExamMistakeActivity.queryMistakeRecords(db, 81, "1001").size());
	}

	@Test
	public void onlyTheUploadersSentRowsStopCountingAsUnsynced() {
		attempt(choices(81, 0), null);
		ExamDao.insertFavorite(db, 11, 31, 81, "1001", 0);
		for (String user : new String[] { "1001", "1002" }) {
			ExamActivity.saveWrongAnswer(db, 11, 31, 61, 83, "B", user);
			ExamDao.insertFavorite(db, 11, 31, 83, user, 0);
		}
		// An attempt at a paper view not stored here is not sent, and stays unsynced.
		db.execSQL("insert into qz_member_paper_score (paperViewID,userID,siteCourseID,synstatus) values (69,'1002',11,0)");
		assertTrue(ScoreUploadTask.hasUnsyncedScores(db, "1001"));
		assertTrue(MistakeUploadTask.hasUnsyncedErrors(db, "1001"));
		assertTrue(FavoriteUploadTask.hasUnsyncedFavorites(db, "1001"));
		assertFalse(FavoriteUploadTask.hasUnsyncedFavorites(db, "1003"));

		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", "1001");
		run(new ScoreUploadTask(handler), params, 12);
		run(new MistakeUploadTask(handler), params, 13);
		run(new FavoriteUploadTask(handler), params, 14);
		assertFalse(ScoreUploadTask.hasUnsyncedScores(db, "1001"));
		assertFalse(MistakeUploadTask.hasUnsyncedErrors(db, "1001"));
		assertFalse(FavoriteUploadTask.hasUnsyncedFavorites(db, "1001"));
		assertTrue(ScoreUploadTask.hasUnsyncedScores(db, "1002"));
		assertTrue(MistakeUploadTask.hasUnsyncedErrors(db, "1002"));
		assertTrue(FavoriteUploadTask.hasUnsyncedFavorites(db, "1002"));
	}

	/** Answers paper view 61 on its screen with these choices and typed answer, and grades it. */
	private static ExamActivity attempt(Map<Integer, ArrayList<Integer>> choices, String typed) {
		ExamActivity exam = (ExamActivity) TestApp.start(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
				.putExtra("paperViewID", 61).putExtra("siteCourseId", 11));
		exam.selectedOptionsByQuestion.putAll(choices);
		if (typed != null) {
			exam.blankAnswers.put(85, typed);
		}
		new SaveScoreThread(exam).run();
		return exam;
	}

	/** Question id, option index pairs, in the order picked. */
	private static Map<Integer, ArrayList<Integer>> choices(int... picks) {
		Map<Integer, ArrayList<Integer>> choices = new HashMap<Integer, ArrayList<Integer>>();
		for (int i = 0; i < picks.length; i += 2) {
			if (!choices.containsKey(picks[i])) {
				choices.put(picks[i], new ArrayList<Integer>());
			}
			choices.get(picks[i]).add(picks[i + 1]);
		}
		return choices;
	}

	private void run(AsyncTask task, Map<String, String> params, int success) {
		messages.clear();
		task.execute(new Map[] { params });
		TestApp.until(() -> !messages.isEmpty());
		assertEquals(Arrays.asList(success), messages);
	}

	private String row(String sql, Object arg) {
		return rows(sql, arg).get(0);
	}

	private List<String> rows(String sql, Object arg) {
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(arg) });
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.append(i > 0 ? " " : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		return rows;
	}
}
