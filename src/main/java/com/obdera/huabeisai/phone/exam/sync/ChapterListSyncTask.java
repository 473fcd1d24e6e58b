/*
 * Fetches chapter lists as XML, upserts each one into qz_chapterlist keyed by chapterListID, and
 * passes the parsed list to a Handler. doInBackground downloads with the caller's parameters and
 * parses inside one transaction. parseChapterLists fills one ExamSummary per ChapterList element,
 * whose fields carry the chapter-list values; for example, the ID travels in name. Success sends
 * what 3 with the list as obj. A missing stream, a cancellation or a parse that never started
 * sends an empty -3.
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
import com.obdera.huabeisai.phone.exam.model.ExamSummary;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 同步章节列表
 */
public final class ChapterListSyncTask extends AsyncTask {
	private Handler handler;
	private SQLiteDatabase database;

	public ChapterListSyncTask(Handler handler) {
		this.handler = handler;
		database = DatabaseManager.getDatabase();
	}

	/**
	 * Returns null only when parsing fails before START_DOCUMENT. A later exception is caught, and
	 * the objects gathered so far are returned.
	 */
	private static List parseChapterLists(SQLiteDatabase db,
			InputStream inputStream) {
		ExamSummary summary = null;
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
					// Names are compared in full and ignoring case, which keeps "ChapterList"
					// apart from "chapterListID". nextText consumes each child up to its END_TAG.
					if (xmlPullParser.getName().equalsIgnoreCase("ChapterList")) {
						summary = new ExamSummary();
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterListID")) {
						summary.setName(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterListName")) {
						summary.setCode(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"courseID")) {
						summary.setState(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"sequence")) {
						summary.setType(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("status")) {
						summary.setCount(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("creator")) {
						summary.setScore(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"createTime")) {
						summary.setTime(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"chapterNum")) {
						summary.setFlag(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("ChapterList")) {
						// The object joins the returned list before its row is written.
						list.add(summary);
						String[] whereArgs = new String[1];
						whereArgs[0] = summary.getName();
						ContentValues values = new ContentValues();
						values.put("status", summary.getCount());
						values.put("chapterListID", summary.getName());
						values.put("chapterListName", summary.getCode());
						values.put("courseID", summary.getState());
						values.put("chapterNum", summary.getFlag());
						values.put("createTime", summary.getCreateTime());
						// 先更新，没有记录时再插入
						if (db.update("qz_chapterlist", values,
								"chapterListID= ?", whereArgs) <= 0) {
							db.insert("qz_chapterlist", null,
									values);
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
		String url = UrlConfig.getChapterListUrl();
		InputStream stream = HttpUtil.getStream(url, param);
		// Cancellation is seen only after the download. The failure message carries no obj.
		if (stream == null || isCancelled()) {
			handler.sendEmptyMessage(-3);
		} else {
			if (stream != null) {
				database.beginTransaction();
				List<ExamSummary> chapterLists = parseChapterLists(database,
						stream);
				// Committed even when parsing stopped early, so partial results persist.
				database.setTransactionSuccessful();
				database.endTransaction();
				if (chapterLists != null) {
					Message message = new Message();
					message.what = 3;
					// The parsed ExamSummary objects themselves travel to the Handler, not a
					// request code.
					message.obj = chapterLists;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(-3);
				}
			}
		}
		return null;
	}
}
