/*
 * Uploads each of a user's unsynced exam scores together with that attempt's per-question answers,
 * one request per score row. doInBackground reads the score rows joined to their paper view's
 * centerid, loads the answers for each score with loadScoreAnswers, posts them, and marks that
 * single score synced unless the parsed reply is -1. onPostExecute sends one success or failure
 * message to the Handler. params[0] must carry userID, time and pkey.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.exam.model.ChapterNode;
import com.obdera.huabeisai.phone.exam.model.SubjectMeta;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.HttpUtil;
import com.obdera.util.XmlUtils;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传考试成绩到服务器
 */
public final class ScoreUploadTask extends AsyncTask<Map<String, String>, Void, String> {
	/**
	 * Receives the result message.
	 */
	private Handler handler;
	/**
	 * Database taken from DatabaseManager when the task is built.
	 */
	private SQLiteDatabase database;

	public ScoreUploadTask(Handler handler) {
		this.handler = handler;
		database = DatabaseManager.getDatabase();
	}
	
	/**
	 * 检测是否有未上传的成绩
	 */
	public static boolean hasUnsyncedScores(SQLiteDatabase database, String userID) {
		// Returns true when any unsynced score row exists for the user; only the first row is
		// checked.
		boolean result = false;
        Cursor cursor = database.rawQuery("select _id from qz_member_paper_score where synstatus = 0 and userid = ?",
                new String[]{String.valueOf(userID)});
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
	}
	
	/**
	 * 加载某次成绩对应的答题记录
	 */
	private static ArrayList<SubjectMeta> loadScoreAnswers(SQLiteDatabase database, String paperScoreID) {
		// All answer rows stored for one score, found through paperscoreid with no sync filter.
		ArrayList<SubjectMeta> answers = new ArrayList<SubjectMeta>();
        Cursor cursor = database.rawQuery("select questionid,useranswer,userscore from qz_member_paper_question "
                                          + "where paperscoreid = ?", new String[]{String.valueOf(paperScoreID)});
        while (cursor.moveToNext()) {
        	SubjectMeta info = new SubjectMeta();
        	info.setQuestionID(cursor.getString(0));
        	info.setUserAnswer(cursor.getString(1));
        	info.setUserScore(cursor.getString(2));
        	answers.add(info);
        }
        cursor.close();
        return answers;
	}
	
	@Override
	protected final String doInBackground(Map<String, String>... params) {
		// Latest reply, raw and then parsed by getPaperScoreId, and the returned value.
		String id = null;
		boolean failed = false;
		
		// 执行同步
		String userID = params[0].get("userID");
		// Unlike the other uploads, no max-_id snapshot is taken; each score is marked by its own
		// _id.
		ArrayList<ChapterNode> scores = new ArrayList<ChapterNode>();
        // The inner join drops scores whose paperviewid has no qz_paper_view row; those scores are
        // never sent and remain unsynced.
        Cursor cursor = database.rawQuery("select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,a._id,b.centerid "
                                          + "from qz_member_paper_score as a inner join qz_paper_view as b on a.paperviewid = b._id "
        		                          + "where a.synstatus = 0 and a.userid = ?", new String[]{String.valueOf(userID)});
        while (cursor.moveToNext()) {
        	ChapterNode info = new ChapterNode();
        	info.setPaperViewID(cursor.getString(0));
        	info.setCourseID(cursor.getString(1));
        	info.setTotalScore(cursor.getString(2));
        	info.setPaperScore(cursor.getString(3));
        	info.setSpendTime(cursor.getString(4));
        	info.setScoreID(cursor.getString(5));
        	info.setCenterID(cursor.getString(6));
        	scores.add(info);
        }
        cursor.close();
		for (ChapterNode score : scores) {
			ArrayList<SubjectMeta> answers = loadScoreAnswers(this.database, score.getScoreID());
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("userID", params[0].get("userID"));
			// Score metadata and answers go as two separately URL-encoded JSON values in one
			// request.
			urlParams.put("scoreInfo", URLEncoder.encode(ExamJsonBuilder.buildPaperSubmitJson(score)));
			urlParams.put("answers", URLEncoder.encode(ExamJsonBuilder.buildAnswersJson(answers)));
			urlParams.put("time", params[0].get("time"));
			urlParams.put("pkey", params[0].get("pkey"));
			ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig.getSaveAnswersUrl(), urlParams);
			// When no stream comes back, id keeps the previous score's value, which getPaperScoreId
			// reads as -1, so this score stays unsynced. It stays null if no score has answered yet.
			if (result != null) {
				id = XmlUtils.readText(result);
			}
			if (id != null) {
				id = ExamJsonBuilder.getPaperScoreId(id);
				System.out.println("Record参数:" + id);
				if (!(id.equals("-1"))) {
	        		database.execSQL("update qz_member_paper_score set synstatus = 1 where _id = ?", new Object[]{score.getScoreID()});
	            }
			}
			// Example: with three scores where only the second gets -1, the first and third are
			// marked synced but the task returns null.
			failed |= id == null || id.equals("-1");
		}
		// A score that failed fails the upload; otherwise the last score's outcome is returned. With
		// no unsynced scores the result is null.
		return failed ? null : id;
	}


	@Override
	protected final void onPostExecute(String result) {
		// A null result, from any failure or from having no unsynced scores, goes to the else
		// branch.
		if ((result != null) && (!result.equals("-1"))) {
			Message msg = new Message();
			msg.what = 12;
			msg.obj = 1;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = -12;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}
}
