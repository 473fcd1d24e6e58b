package com.obdera.huabeisai.phone.exam.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.exam.sync.CenterSyncTask;
import com.obdera.huabeisai.phone.exam.sync.ChapterListSyncTask;
import com.obdera.huabeisai.phone.exam.sync.ChapterSyncTask;
import com.obdera.huabeisai.phone.exam.sync.ExamXmlParser;
import com.obdera.huabeisai.phone.exam.sync.FavoriteUploadTask;
import com.obdera.huabeisai.phone.exam.sync.MistakeUploadTask;
import com.obdera.huabeisai.phone.exam.sync.ScoreUploadTask;
import com.obdera.huabeisai.phone.exam.sync.SiteCourseSyncTask;
import com.obdera.huabeisai.phone.exam.sync.UpdateService;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The rules the exam syncs rest on: what counts as unsynced, that an upload marks only the
 * uploader's sent rows synced and fails when any of its requests fails, that the download tasks
 * take their request map, and that a question keeps its place in each paper.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {
	/**
	 * The same update time is passed to every download call, both in the setup and in
	 * downloadTasksTakeTheirRequestMap.
	 */
	private static final String ANY_TIME = "1999-01-01 00:00:00";
	/**
	 * Filled by handler on the main looper; run clears it before each task, so the list holds one
	 * task's codes at a time.
	 */
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * Shared by every task the tests start; bound to the main looper, so codes are recorded there
	 * in the order they are handled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};
	/**
	 * Set in syncPaper from DatabaseManager; used for the direct inserts and the unsynced checks.
	 */
	private SQLiteDatabase db;
	/**
	 * The original handler of each path intercept rerouted, keyed by full path and put back in
	 * restoreStandIn.
	 */
	private final Map<String, StandInServer.Api> replaced = new HashMap<String, StandInServer.Api>();

	/** Paper view 61 (paper 51, chapter 31 of course 101) synced from the stand-in, user 1001 online. */
	@Before
	public void syncPaper() {
		TestApp.login("zhangsan", "123456");
		db = DatabaseManager.getDatabase();
		// Order follows what the rows need: papers, views and parts for site course 21 first, then
		// the questions, options and paper-question rows of view 61.
		UpdateService sync = new UpdateService();
		sync.syncPapers("21", ANY_TIME);
		sync.syncPaperViews("21", ANY_TIME);
		sync.syncPaperParts("21", ANY_TIME);
		sync.fetchQuestions("61", ANY_TIME, 1, 50);
		sync.fetchQuestionOptions("61", ANY_TIME, 1, 50);
		sync.fetchPaperQuestions("61", ANY_TIME, 1, 50);
	}

	@Test
	public void onlyTheUploadersSentRowsStopCountingAsUnsynced() {
		// Grades question 81 for user 1001 through ExamActivity, giving a score row that the score
		// upload must send.
		attempt();
		ExamDao.insertFavorite(db, 11, 31, 81, "1001", 0);
		// The same wrong answer and favorite are stored for a second user, so the checks after the
		// upload can show that 1002's rows were left alone.
		for (String user : new String[] { "1001", "1002" }) {
			ExamActivity.saveWrongAnswer(db, 11, 31, 61, 83, "B", user);
			ExamDao.insertFavorite(db, 11, 31, 83, user, 0);
		}
		// An attempt at a paper view not stored here is not sent, and stays unsynced.
		db.execSQL("insert into qz_member_paper_score (paperViewID,userID,siteCourseID,synstatus) values (69,'1002',11,0)");
		// Before the upload every kind of row counts as unsynced for 1001; user 1003 has no rows,
		// so nothing counts for them.
		assertTrue(ScoreUploadTask.hasUnsyncedScores(db, "1001"));
		assertTrue(MistakeUploadTask.hasUnsyncedErrors(db, "1001"));
		assertTrue(FavoriteUploadTask.hasUnsyncedFavorites(db, "1001"));
		assertFalse(FavoriteUploadTask.hasUnsyncedFavorites(db, "1003"));

		// uploadAll always sends userID 1001, so only that user's rows go out.
		uploadAll(12, 13, 14);
		assertFalse(ScoreUploadTask.hasUnsyncedScores(db, "1001"));
		assertFalse(MistakeUploadTask.hasUnsyncedErrors(db, "1001"));
		assertFalse(FavoriteUploadTask.hasUnsyncedFavorites(db, "1001"));
		// 1002's rows, including the score for view 69, are still unsynced after 1001's upload.
		assertTrue(ScoreUploadTask.hasUnsyncedScores(db, "1002"));
		assertTrue(MistakeUploadTask.hasUnsyncedErrors(db, "1002"));
		assertTrue(FavoriteUploadTask.hasUnsyncedFavorites(db, "1002"));
	}

	/** Course 12 is closed on the stand-in, so its rows are refused; course 11's, sent after, are taken. */
	@Test
	public void anUploadWithARefusedRequestFailsThoughALaterOneIsTaken() {
		// This course-12 score is stored before attempt adds the course-11 one.
		db.execSQL("insert into qz_member_paper_score (paperViewID,userID,siteCourseID,synstatus) values (61,'1001',12,0)");
		attempt();
		ExamActivity.saveWrongAnswer(db, 12, 32, 62, 86, "B", "1001");
		ExamActivity.saveWrongAnswer(db, 11, 31, 61, 83, "B", "1001");
		ExamDao.insertFavorite(db, 12, 31, 83, "1001", 0);
		ExamDao.insertFavorite(db, 11, 31, 81, "1001", 0);
		// Each task must post the negated code of the successful run, so a single refused request
		// fails the whole upload even though the later one is taken.
		uploadAll(-12, -13, -14);
	}

	@Test
	public void rowsSavedWhileTheirUploadIsUnderWayStayUnsynced() throws Exception {
		// One row of each kind is already unsynced, so each upload has something to send.
		db.execSQL("insert into qz_member_paper_score (paperViewID,userID,siteCourseID,synstatus) values (61,'1001',11,0)");
		ExamActivity.saveWrongAnswer(db, 11, 31, 61, 81, "A", "1001");
		ExamDao.insertFavorite(db, 11, 31, 81, "1001", 0);
		// While the server handles the mistakes and favorites uploads, a further row for question
		// 83 is written, outside the batch already sent.
		intercept("error/saveErrors", () -> ExamActivity.saveWrongAnswer(db, 11, 31, 61, 83, "B", "1001"));
		intercept("favorites/saveFavors", () -> ExamDao.insertFavorite(db, 11, 31, 83, "1001", 0));
		uploadAll(12, 13, 14);
		// The uploads still succeed, but the rows written mid-request must not be marked synced
		// along with the batch.
		assertTrue(MistakeUploadTask.hasUnsyncedErrors(db, "1001"));
		assertTrue(FavoriteUploadTask.hasUnsyncedFavorites(db, "1001"));
	}

	/** Executed as callers of the raw task type do, with the request map as the one parameter. */
	@Test
	public void downloadTasksTakeTheirRequestMap() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", "1001");
		params.put("courseID", "101");
		params.put("updateTime", ANY_TIME);
		// Each task gets the map itself as its single argument; the test waits for all four codes
		// and expects them as 1, 2, 4, 3, not in the order the tasks were started.
		new SiteCourseSyncTask(handler, "1001").execute(params);
		new CenterSyncTask(handler, 0).execute(params);
		new ChapterSyncTask(handler).execute(params);
		new ChapterListSyncTask(handler).execute(params);
		TestApp.until(() -> messages.size() == 4);
		assertEquals(Arrays.asList(1, 2, 4, 3), messages);
	}

	@Test
	public void aQuestionInTwoPapersStaysInBoth() {
		// Parses a one-row reply placing question 81 in paper 52, part 74; storing it must add a
		// row rather than move 81 out of paper 51.
		ExamXmlParser.savePaperQuestions(new ByteArrayInputStream(("<ret><PaperQuestion><questionID>81</questionID>"
				+ "<paperID>52</paperID><partID>74</partID></PaperQuestion></ret>").getBytes()), db);
		// Paper 51 keeps its four questions in order, with 81 still first.
		assertEquals(Arrays.asList(81, 83, 84, 85), ExamDao.queryQuestionIds(db, 51));
		assertEquals(Arrays.asList(81), ExamDao.queryQuestionIds(db, 52));
	}

	@After
	public void restoreStandIn() {
		// Routes every rerouted path back to its saved handler, so the shared server does not keep
		// running this test's actions.
		replaced.forEach(TestApp.server()::route);
	}

	/** Has the stand-in run the action as it takes a request to an exam upload path, before answering it. */
	private void intercept(String path, Runnable action) {
		// Builds the full path the server routes on, e.g. error/saveErrors becomes
		// /qzapi/phone/error/saveErrors.shtm.
		path = "/qzapi/phone/" + path + ".shtm";
		// A one-element array lets the lambda reach the handler that route returns, which is only
		// assigned after the lambda is created.
		StandInServer.Api[] api = new StandInServer.Api[1];
		api[0] = TestApp.server().route(path, request -> {
			// The action runs first and the request then goes to the replaced handler, so the row
			// is written before the server answers.
			action.run();
			return api[0].handle(request);
		});
		replaced.put(path, api[0]);
	}

	private void uploadAll(int score, int mistakes, int favorites) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userID", "1001");
		run(new ScoreUploadTask(handler), params, score);
		run(new MistakeUploadTask(handler), params, mistakes);
		run(new FavoriteUploadTask(handler), params, favorites);
	}

	/** Answers question 81 of paper view 61 on its screen with its first option, and grades it. */
	private static void attempt() {
		ExamActivity exam = (ExamActivity) TestApp.start(new Intent(RuntimeEnvironment.getApplication(), ExamActivity.class)
				.putExtra("paperViewID", 61).putExtra("siteCourseId", 11));
		// Index 0 is the first option of question 81.
		exam.selectedOptionsByQuestion.put(81, new ArrayList<Integer>(Arrays.asList(0)));
		// run is called directly, so grading finishes on this thread before attempt returns.
		new SaveScoreThread(exam).run();
	}

	private void run(AsyncTask task, Map<String, String> params, int success) {
		// Cleared so the assertion sees only this task's codes.
		messages.clear();
		// Wrapped in a Map array because the raw type's execute takes Object varargs; the array
		// becomes the parameter list, with the map as its one element.
		task.execute(new Map[] { params });
		// Waits for the first code, then expects it to be the only one and to equal the given
		// code.
		TestApp.until(() -> !messages.isEmpty());
		assertEquals(Arrays.asList(success), messages);
	}
}
