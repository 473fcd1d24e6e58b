/*
 * Uploads a user's unsynced favorite questions, one request per course, and reports the outcome to
 * a Handler. doInBackground first records the table's highest _id, then lists the courses that
 * have unsynced rows. For each course it builds the entries with loadFavoriteCourses, posts them,
 * and marks the sent rows synced unless the parsed reply is -1. onPostExecute turns the combined
 * result into one success or failure message. params[0] must carry userID, time and pkey;
 * hasUnsyncedFavorites is a separate static check callers can run first.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.exam.model.ChapterInfo;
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
 * 上传收藏数据到服务器
 */
public final class FavoriteUploadTask extends AsyncTask<Map<String, String>, Void, String> {
	/**
	 * Receives the single result message that onPostExecute sends.
	 */
	private Handler handler;
	/**
	 * Database taken from DatabaseManager at construction and used later from the background
	 * thread.
	 */
	private SQLiteDatabase database;

	public FavoriteUploadTask(Handler handler) {
		this.handler = handler;
		database = DatabaseManager.getDatabase();
	}
	
	/**
	 * 检测是否有未上传的收藏数据
	 */
	public static boolean hasUnsyncedFavorites(SQLiteDatabase database, String userID) {
		// Returns true as soon as one unsynced row exists for this user, so at most one cursor row
		// is read.
		boolean result = false;
        Cursor cursor = database.rawQuery("select _id from qz_member_fav_ques where synstatus = 0 and userid = ?",
                new String[]{String.valueOf(userID)});
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
	}
	
	/**
	 * 加载某课程下未上传的收藏试题 (rows up to lastID)
	 */
	private static ArrayList<ChapterInfo> loadFavoriteCourses(SQLiteDatabase database, String userID, String courseID, String lastID) {
		ArrayList<ChapterInfo> favorites = new ArrayList<ChapterInfo>();
		// The same three bind values serve both queries, so stand-alone and grouped entries stop
		// at the same lastID.
		String[] args = { userID, courseID, lastID };
        // 加载非题组试题
        Cursor cursor = database.rawQuery("select a.sitecourseid,a.chapterid,a.questionid from qz_member_fav_ques as a inner join qz_question as b on a.questionid = b._id "
                                          + "where b.parentid =0 and a.synstatus = 0 and a.userid = ? and a.sitecourseid = ? and a._id <= ?", args);
        // Each stand-alone question (parentid 0) becomes one entry carrying its own question id.
        while (cursor.moveToNext()) {
        	ChapterInfo info = new ChapterInfo();
        	info.setCourseID(cursor.getString(0));
        	info.setChapterID(cursor.getString(1));
        	info.setQuestionID(cursor.getString(2));
        	favorites.add(info);
        }
        cursor.close();
        // 加载题组试题
        Cursor cursor1 = database.rawQuery("select distinct(b.parentid),a.sitecourseid,a.chapterid from qz_member_fav_ques as a inner join qz_question as b on a.questionid = b._id "
                                          + "where b.parentid >0 and a.synstatus = 0 and a.userid = ? and a.sitecourseid = ? and a._id <= ?", args);
        // Favorited children of a question group (parentid > 0) are collapsed. DISTINCT covers the
        // whole selected row, so three favorited children of group 42 in one course and chapter
        // yield one entry whose questionID is 42, the parent. Children saved under two chapters
        // yield two entries.
        while (cursor1.moveToNext()) {
        	ChapterInfo info = new ChapterInfo();
        	info.setQuestionID(cursor1.getString(0));
        	info.setCourseID(cursor1.getString(1));
        	info.setChapterID(cursor1.getString(2));
        	favorites.add(info);
        }
        cursor1.close();
        // Stand-alone entries come first, then group entries; the list is empty when nothing
        // matches.
        return favorites;
	}
	
	@Override
	protected final String doInBackground(Map<String, String>... params) {
		// Holds the latest reply text, replaced by getCount's parsed value, and is also the
		// returned value.
		String count = null;
		// Once any course fails, this flag stays true for the rest of the loop.
		boolean failed = false;
		
		// 执行同步
		String userID = params[0].get("userID");
		// Rows saved from here on are left for the next upload.
		String lastID = DatabaseUtils.stringForQuery(database, "select ifnull(max(_id), 0) from qz_member_fav_ques", null);
		ArrayList<String> courseIDs = new ArrayList<String>();
        Cursor cursor = database.rawQuery("select distinct(sitecourseid) from qz_member_fav_ques where synstatus = 0 and userid = ?",
                new String[]{String.valueOf(userID)});
        while (cursor.moveToNext()) {
        	courseIDs.add(cursor.getString(0));
        }
        cursor.close();
		// lastID is the max _id over every user's rows, so a row inserted while this loop runs has
		// a larger _id and is neither sent nor marked.
		for (String courseID : courseIDs) {
			ArrayList<ChapterInfo> favorites = loadFavoriteCourses(this.database, params[0].get("userID"), courseID, lastID);
			Map<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("userID", params[0].get("userID"));
			urlParams.put("siteCourseID", courseID);
			// The one-argument URLEncoder.encode uses the platform default charset.
			urlParams.put("favorites", URLEncoder.encode(ExamJsonBuilder.buildFavoritesJson(favorites)));
			urlParams.put("time", params[0].get("time"));
			urlParams.put("pkey", params[0].get("pkey"));
			// Blocking network call; it is allowed here because doInBackground runs off the UI
			// thread.
			ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig.getSaveFavorsUrl(), urlParams);
			// When no stream comes back, count keeps the previous course's value, which getCount
			// reads as -1, so this course's rows stay unsynced. It stays null if no course has
			// answered yet.
			if (result != null) {
				count = XmlUtils.readText(result);
			}
			if (count != null) {
				count = ExamJsonBuilder.getCount(count);
				System.out.println("Favorite参数:" + count);
				if (!(count.equals("-1"))) {
	        		// Marks this user's rows of this course up to lastID, the rows that were sent.
	        		database.execSQL("update qz_member_fav_ques set synstatus = 1 where sitecourseid = ? and userid = ? and _id <= ?", new Object[]{courseID, userID, lastID});
	            }
			}
			// Example: course A succeeds, course B gets -1, course C succeeds; failed ends true
			// and null is returned, even though A's and C's rows were marked synced.
			failed |= count == null || count.equals("-1");
		}
		// A course that failed fails the upload; otherwise the last course's outcome is returned.
		// With no unsynced courses the result is null.
		return failed ? null : count;
	}


	@Override
	protected final void onPostExecute(String result) {
		// Any null from doInBackground, whether from a failure or from having no courses, takes
		// the else branch.
		if ((result != null) && (!result.equals("-1"))) {
			Message msg = new Message();
			msg.what = 14;
			msg.obj = 1;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = -14;
			msg.obj = 0;
			handler.sendMessage(msg);
		}
	}
}
