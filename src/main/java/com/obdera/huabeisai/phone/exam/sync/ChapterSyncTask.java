/*
 * Fetches chapters as XML, upserts each into qz_chapter keyed by its _id column, and passes the
 * parsed chapters to a Handler. doInBackground downloads with the caller's parameters, then
 * parseChapters runs inside one transaction. The parser builds one ExamQuestion per Chapter
 * element, whose question and option fields carry the chapter values. what 4 with the list signals
 * success; an empty -4 signals a missing stream, a cancellation or a parse that never started.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.HttpUtil;
import com.obdera.huabeisai.phone.exam.model.ExamQuestion;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 同步章节
 */
public final class ChapterSyncTask extends AsyncTask {
	private Handler handler;
	private SQLiteDatabase database;

	public ChapterSyncTask(Handler handler) {
		this.handler = handler;
		database = DatabaseManager.getDatabase();
	}

	/**
	 * Returns null only if parsing fails before START_DOCUMENT. Later exceptions are caught, and
	 * the list built so far is returned.
	 */
	private static List parseChapters(SQLiteDatabase db,
			InputStream inputStream) {
		ExamQuestion question = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		List list = null;
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			int type = xmlPullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					list = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					// The full-name, case-insensitive comparison keeps "Chapter" distinct from
					// "chapterID" and "chapterListID".
					if (xmlPullParser.getName().equalsIgnoreCase("Chapter")) {
						question = new ExamQuestion();
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterID")) {
						question.setQuestionId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterListID")) {
						question.setStem(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterName")) {
						question.setAnswer(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"ShowStatus")) {
						question.setDifficulty(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"courseID")) {
						question.setOptionD(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"sequence")) {
						question.setAnalysis(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("status")) {
						question.setOptionA(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("creator")) {
						question.setOptionB(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"createTime")) {
						question.setOptionC(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterNum")) {
						question.setOptionE(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("Chapter")) {
						// The chapter is added to the returned list before its row is written.
						list.add(question);
						String[] whereArgs = new String[1];
						whereArgs[0] = question.getQuestionId();
						ContentValues cv = new ContentValues();
						// The chapter ID fills both the _id column and the where argument. For
						// example, chapter "42" updates the row whose _id is 42, or inserts a row
						// with that _id when none exists.
						cv.put("_id", question.getQuestionId());
						cv.put("status", question.getOptionA());
						cv.put("chapterListID", question.getStem());
						cv.put("chapterName", question.getAnswer());
						cv.put("courseID", question.getOptionD());
						cv.put("chapterNum", question.getOptionE());
						cv.put("createTime", question.getOptionC());
						// 先更新，没有记录时再插入
						if (db
								.update("qz_chapter", cv, "_id= ?", whereArgs) <= 0) {
							db.insert("qz_chapter", null, cv);
						}
					}
					break;
				}
				type = xmlPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> param = (Map<String, String>) params[0];
		String url = UrlConfig.getChaptersUrl();
		InputStream stream = HttpUtil.getStream(url, param);
		// Cancellation is checked only after the request has completed; the failure message has no
		// obj.
		if (stream == null || isCancelled()) {
			handler.sendEmptyMessage(-4);
		} else {
			if (stream != null) {
				database.beginTransaction();
				List<ExamQuestion> chapters = parseChapters(database, stream);
				// Committed regardless of parse errors, so rows written before an exception stay
				// in the table.
				database.setTransactionSuccessful();
				database.endTransaction();
				if (chapters != null) {
					Message message = new Message();
					message.what = 4;
					// The Handler receives the parsed ExamQuestion list directly.
					message.obj = chapters;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(-4);
				}
			} else {
				handler.sendEmptyMessage(-4);
			}
		}
		return null;
	}
}
