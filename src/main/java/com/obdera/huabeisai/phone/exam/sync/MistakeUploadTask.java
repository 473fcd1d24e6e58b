/*
 * Uploads a user's unsynced wrong-answer records, one request per paper view, and reports the
 * outcome to a Handler. doInBackground records the table's highest _id and lists the paper views
 * with unsynced rows. For each view it loads the records, looks up a course id, posts both, and
 * marks the sent rows synced unless the parsed reply is -1. onPostExecute turns the result into
 * one message. params[0] must carry userID, time and pkey.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.exam.model.UserInfo;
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
 * 上传错题数据到服务器
 */
public final class MistakeUploadTask extends AsyncTask<Map<String, String>, Void, String> {
	/**
	 * Target of the single message sent by onPostExecute.
	 */
	private Handler handler;
	/**
	 * Database obtained once in the constructor and used from doInBackground.
	 */
	private SQLiteDatabase database;

	public MistakeUploadTask(Handler handler) {
		this.handler = handler;
		database = DatabaseManager.getDatabase();
	}
	
	/**
	 * 检测是否有未上传的错题数据
	 */
	public static boolean hasUnsyncedErrors(SQLiteDatabase database, String userID) {
		// Returns true as soon as one unsynced row exists for this user; at most one cursor row is
		// read.
		boolean result = false;
        Cursor cursor = database.rawQuery("select _id from qz_member_question_error where synstatus = 0 and userid = ?",
                new String[]{String.valueOf(userID)});
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
	}
	
	/**
	 * 加载某试卷下未上传的错题 (rows up to lastID)
	 */
	private static ArrayList<UserInfo> loadErrorQuestions(SQLiteDatabase database, String userID, String paperViewID, String lastID) {
		// One entry per matching row, holding the stored answer, chapter and question ids in query
		// order.
		ArrayList<UserInfo> errors = new ArrayList<UserInfo>();
        Cursor cursor = database.rawQuery("select useranswer,chapterid,questionid from qz_member_question_error "
                                          + "where synstatus = 0 and userid = ? and paperViewId = ? and _id <= ?", new String[]{userID, paperViewID, lastID});
        while (cursor.moveToNext()) {
        	UserInfo info = new UserInfo();
        	info.setUserAnswer(cursor.getString(0));
        	info.setChapterID(cursor.getString(1));
        	info.setQuestionID(cursor.getString(2));
        	errors.add(info);
        }
        cursor.close();
        return errors;
	}
	
	@Override
	protected final String doInBackground(Map<String, String>... params) {
		// Latest reply, raw and then parsed by getCount, and the returned value.
		String count = null;
		// Sticky failure flag across all paper views.
		boolean failed = false;
		
		// 执行同步
		String userID = params[0].get("userID");
		// Rows saved from here on are left for the next upload.
		String lastID = DatabaseUtils.stringForQuery(database, "select ifnull(max(_id), 0) from qz_member_question_error", null);
		ArrayList<String> paperIDs = new ArrayList<String>();
        Cursor cursor = database.rawQuery("select distinct(paperViewId) from qz_member_question_error where synstatus = 0 and userid = ?",
                new String[]{String.valueOf(userID)});
        while (cursor.moveToNext()) {
        	paperIDs.add(cursor.getString(0));
        }
        cursor.close();
		// lastID spans every user's rows, so rows added during the loop fall above it and are
		// neither sent nor marked.
		for (String paperID : paperIDs) {
			ArrayList<UserInfo> errors = loadErrorQuestions(this.database, params[0].get("userID"), paperID, lastID);
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("userID", params[0].get("userID"));
			String[] args = { params[0].get("userID"), paperID };
			// Sent as "-1" only when no unsynced row of this paper view is found.
			String courseID = "-1";
	        // Takes the sitecourseid of the first unsynced row for this paper view. This lookup is
	        // not bounded by lastID, and rows with several course ids give whichever row comes
	        // first.
	        Cursor course = database.rawQuery("select sitecourseid from qz_member_question_error "
                    + "where synstatus = 0 and userid = ? and paperViewId =?", args);
	        if (course.moveToNext()) {
	        	courseID = course.getString(0);
	        }
	        course.close();
			urlParams.put("siteCourseID", courseID);
			urlParams.put("paperViewID", paperID);
			// Default-charset URL encoding, as in the other upload tasks.
			urlParams.put("errors", URLEncoder.encode(ExamJsonBuilder.buildErrorsJson(errors)));
			urlParams.put("time", params[0].get("time"));
			urlParams.put("pkey", params[0].get("pkey"));
			ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig.getSaveErrorsUrl(), urlParams);
			// When no stream comes back, count keeps the previous paper's value, which getCount
			// reads as -1, so this paper's rows stay unsynced. It stays null if no paper has
			// answered yet.
			if (result != null) {
				count = XmlUtils.readText(result);
			}
			if (count != null) {
				count = ExamJsonBuilder.getCount(count);
				System.out.println("Mistake参数:" + count);
				if (!(count.equals("-1"))) {
	        		// Marks this user's rows of this paper view up to lastID, the rows that were sent.
	        		database.execSQL("update qz_member_question_error set synstatus = 1 where paperViewId = ? and userid = ? and _id <= ?", new Object[]{paperID, userID, lastID});
	            }
			}
			// For example, if paper views P1 and P2 succeed and P3 fails, the result is null while
			// P1's and P2's rows stay marked synced.
			failed |= count == null || count.equals("-1");
		}
		// A paper that failed fails the upload; otherwise the last paper's outcome is returned. With
		// no unsynced papers the result is null.
		return failed ? null : count;
	}


	@Override
	protected final void onPostExecute(String result) {
		// Success needs a non-null result other than "-1"; an upload with no paper views returns
		// null and is reported as a failure.
		if ((result != null) && (!result.equals("-1"))) {
			Message msg = new Message();
			msg.what = 13;
			msg.obj = 1;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = -13;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}
}
