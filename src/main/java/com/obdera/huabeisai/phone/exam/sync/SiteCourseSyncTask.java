/*
 * Syncs a user's site courses. It downloads XML with the caller's parameters, upserts each
 * SiteCourse element into qz_site_course scoped by the uid given at construction, and passes the
 * parsed PartInfo list to a Handler. Unlike the other sync tasks, the parser is an instance method
 * that reads the database and uid fields directly, both set in the constructor. Success sends what
 * 1 with the list; failure sends an empty -1.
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
import com.obdera.huabeisai.phone.exam.model.PartInfo;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 网校课程同步
 */
public final class SiteCourseSyncTask extends AsyncTask {
	private Handler handler;
	/**
	 * Written into every row and half of the update key; it comes from the constructor, not from
	 * the request parameters.
	 */
	private String uid;
	private SQLiteDatabase database;

	public SiteCourseSyncTask(Handler handler, String uid) {
		this.handler = handler;
		database = DatabaseManager.getDatabase();
		this.uid = uid;
	}

	/**
	 * The normal path returns inside the try. The trailing return runs only after a caught
	 * exception, giving the partial list, or null if START_DOCUMENT was never reached.
	 */
	private List parseSiteCourses(InputStream inputStream, String uid) {
		PartInfo info = null;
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
					// Case-insensitive, whole-name matching keeps "SiteCourse" apart from
					// "siteCourseID" and "siteCourseName".
					if (xmlPullParser.getName().equalsIgnoreCase("SiteCourse")) {
						info = new PartInfo();
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"siteCourseID")) {
						info.setUserId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("siteID")) {
						info.setSessionId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"courseID")) {
						info.setPaperId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"siteCourseName")) {
						info.setPartId(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"courseChapter")) {
						info.setPartName(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("sequence")) {
						info.setTitle(xmlPullParser.nextText());
					} else if (xmlPullParser.getName()
							.equalsIgnoreCase("status")) {
						info.setState(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"creator")) {
						info.setStartTime(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"createTime")) {
						info.setEndTime(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"helpPaperStatus")) {
						info.setScore(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"serverType")) {
						info.setPassScore(xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equalsIgnoreCase(
							"boardID")) {
						info.setRemark(xmlPullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (xmlPullParser.getName().equalsIgnoreCase("SiteCourse")) {
						list.add(info);
						// Same connection whose transaction doInBackground opened, so these writes
						// commit or roll back together.
						SQLiteDatabase db = database;
						// The key is the pair (siteCourseID, uid). For example, course "9" synced
						// for uid "a" and for uid "b" yields two rows, while a repeat sync for "a"
						// updates its existing row.
						String[] whereArgs = new String[2];
						whereArgs[0] = info.getUserId();
						whereArgs[1] = uid;

						ContentValues values = new ContentValues();
						values.put("courseID", info.getPaperId());
						values.put("uid", uid);
						values.put("status", info.getState());
						values.put("siteCourseID", info.getUserId());
						values.put("siteCourseName",
								info.getPartId());
						values.put("courseChapter",
								info.getPartName());
						values.put("createTime", info.getEndTime());
						// 先更新，没有记录时再插入
						if (db.update("qz_site_course",
								values, "siteCourseID= ? and uid = ?",
								whereArgs) <= 0) {
							db.insert("qz_site_course", null,
									values);
						}
					}
					break;
				}
				type = xmlPullParser.next();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> param = (Map<String, String>) params[0];
		String url = UrlConfig.getSiteCoursesUrl();
		InputStream stream = HttpUtil.getStream(url, param);
		// Cancellation takes effect only after the download; the -1 message carries no obj.
		if (stream == null || isCancelled()) {
			handler.sendEmptyMessage(-1);
			stream = null;
		} else {
			if (stream != null) {
				database.beginTransaction();
				// 解析网校课程的xml数据列表
				List partInfoList = parseSiteCourses(stream, uid);
				// Marked successful even if parsing threw, so rows already upserted are kept.
				database.setTransactionSuccessful();
				database.endTransaction();

				if (partInfoList != null) {
					Message message = new Message();
					message.what = 1;
					message.obj = partInfoList;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(-1);
				}
			} else {
				handler.sendEmptyMessage(-1);
			}
		}
		// Results reach the caller through the Handler; the returned value is just the stream, or
		// null on the failure path.
		return stream;
	}
}
