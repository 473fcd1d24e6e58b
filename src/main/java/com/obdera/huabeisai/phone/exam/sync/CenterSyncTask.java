/*
 * Downloads the center list for one course as XML, stores each center in the qz_center table, and
 * reports the outcome to a Handler. doInBackground fetches the stream with the caller's parameter
 * map, then runs parseCenters inside one database transaction. The parser fills one ExamPaper per
 * Center element, using its fields to carry the center values, and upserts a row as each element
 * closes. The Handler receives what 2 on success or -2 on failure, with the constructor's
 * requestCode as obj so the caller can tell its requests apart.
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
import com.obdera.huabeisai.phone.exam.model.ExamPaper;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 同步课程下的中心列表
 */
public final class CenterSyncTask extends AsyncTask {
	private Handler handler;
	private String courseId;
	/**
	 * Sent back as message.obj, autoboxed to Integer, in every result message.
	 */
	private int requestCode;
	/**
	 * Shared database from DatabaseManager, fetched once at construction; the parser's writes all
	 * run inside the transaction opened on it.
	 */
	private SQLiteDatabase database;

	public CenterSyncTask(Handler handler, int requestCode) {
		this.handler = handler;
		this.requestCode = requestCode;
		database = DatabaseManager.getDatabase();
	}

	/**
	 * Returns null only when parsing fails before the START_DOCUMENT event, for example when
	 * setInput throws. A later exception is caught and the partial list is returned, with the rows
	 * already upserted left in the open transaction.
	 */
	private static List parseCenters(SQLiteDatabase db,
			InputStream inputStream, String courseId) {
		ExamPaper paper = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		List list = null;
		try {
			xmlPullParser.setInput(inputStream, "UTF-8");
			int type = xmlPullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists only from START_DOCUMENT on, so a failed start (null) can be
					// told apart from a document with no centers (empty list).
					list = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					// Tag names are compared case-insensitively and in full, so "Center" never
					// matches "centerID". Each child value is read with nextText, which leaves the
					// parser on that child's END_TAG.
					if (xmlPullParser.getName().equalsIgnoreCase("Center")) {
						paper = new ExamPaper();
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"centerID")) {
						paper.setPaperId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"centerName")) {
						paper.setPaperName(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"centerYear")) {
						paper.setPaperType(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"centerType")) {
						paper.setTotalScore(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"openStatus")) {
						paper.setPassScore(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"sequence")) {
						paper.setRemark(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"centerParam")) {
						paper.setDuration(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"creator")) {
						paper.setUpdateTime(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"createTime")) {
						paper.setEndTime(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"description")) {
						paper.setCreateTime(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"provideUser")) {
						paper.setStatus(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("Center")) {
						// The course ID comes from the request rather than the XML, and it fills
						// both the sortOrder slot and the courseId column.
						paper.setSortOrder(courseId);
						list.add(paper);
						String[] whereArgs = new String[2];
						whereArgs[0] = paper.getPaperId();
						whereArgs[1] = paper.getSortOrder();
						ContentValues values = new ContentValues();
						values.put("openStatus", paper.getPassScore());
						values.put("centerID", paper.getPaperId());
						values.put("centerName", paper.getPaperName());
						values.put("centerYear", paper.getPaperType());
						values.put("centerType", paper.getTotalScore());
						values.put("createTime", paper.getEndTime());
						values.put("courseId", paper.getSortOrder());
						// 先更新，没有记录时再插入
						if (db.update("qz_center", values,
								"centerID= ? and courseId = ?", whereArgs) <= 0) {
							db.insert("qz_center", null,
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

		String url = UrlConfig.getCentersUrl();

		InputStream inputStream = HttpUtil.getStream(url, param);

		// Read from the same map that was sent with the request; if the map lacks "courseID",
		// courseId is null for every row.
		courseId = param.get("courseID");

		// Cancellation is checked only after the request returns, so a cancelled task still
		// downloads, but it skips parsing and reports -2.
		if (inputStream == null || isCancelled()) {
			Message message = new Message();
			message.what = -2;
			message.obj = requestCode;
			handler.sendMessage(message);
			inputStream = null;
		} else {
			if (inputStream != null) {
				database.beginTransaction();
				List<ExamPaper> centers = parseCenters(database, inputStream,
						courseId);
				// The transaction is marked successful whether or not parsing threw, so any rows
				// written before an error are committed.
				database.setTransactionSuccessful();
				database.endTransaction();
				// A document with no Center elements still yields an empty, non-null list and is
				// reported as success.
				if (centers != null) {
					Message message = new Message();
					message.what = 2;
					message.obj = requestCode;
					handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = -2;
					message.obj = requestCode;
					handler.sendMessage(message);
				}
			}
		}
		// The Handler messages carry the result; the returned value is only the response stream,
		// or null on the failure path.
		return inputStream;
	}
}
