/*
 * Downloads majors, course boards and categories in the background. On the UI thread it inserts
 * any rows not yet in the local faq_course, faq_category and faq_major tables, then saves the
 * server's updateTime. Rows already present are left unchanged. The Handler gets message 2 after a
 * full pass or an empty {} reply, and message 3 for a null response or any exception.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.huabeisai.phone.faq.model.Category;
import com.obdera.huabeisai.phone.faq.model.Course;
import com.obdera.huabeisai.phone.faq.model.Major;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.HttpUtil;

/**
 * 同步答疑板基础数据
 */
public final class SyncCourseDataTask extends AsyncTask {

	private SQLiteDatabase db;
	private Handler handler;

	public SyncCourseDataTask(Handler handler) {
		this.handler = handler;
		// The database handle is taken once, at construction, and every read and write happens
		// later in onPostExecute on the UI thread.
		this.db = DatabaseManager.getDatabase();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map[] m = (Map[]) params;
		return HttpUtil.request(UrlConfig.getInitMajorInfoUrl(), m[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String course = (String) result;
		super.onPostExecute(course);

		if (course != null) {

			try {
				// An exact "{}" reply means nothing to sync: the tables and updateTime are
				// untouched, and message 2 is still sent.
				if (!course.equals("{}")) {
					JSONObject jo = new JSONObject(course);
					JSONArray courseJson = jo.getJSONArray("board");
					int num = courseJson.length();
					JSONObject obj;
					for (int i = 0; i < num; i++) {
						obj = (JSONObject) courseJson.opt(i);
						Course c = new Course();
						// Ids are read as strings and parsed; a non-numeric id throws
						// NumberFormatException, which the catch below turns into message 3.
						c.setCourseId(Integer.valueOf(
								obj.getString("boardID")).intValue());
						c.setCourseName(obj.getString("boardName"));
						c.setMajorId(Integer.valueOf(
								obj.getString("majorID")).intValue());
						// Existence check by id; a match skips the insert, so a renamed course
						// keeps its stored name.
						Cursor cur = db
								.rawQuery(
										"select * from faq_course where courseID="
												+ c.getCourseId(), null);
						int cnt = cur.getCount();
						cur.close();
						if (cnt == 0) {
							db.execSQL("insert into faq_course(courseID,courseName,majorID) values(?,?,?)",
									new Object[] { c.getCourseId(),
											c.getCourseName(),
											c.getMajorId() });
						}
					}

					JSONArray categoryJson = jo.getJSONArray("category");
					num = categoryJson.length();
					for (int i = 0; i < num; i++) {
						obj = (JSONObject) categoryJson.opt(i);
						Category category = new Category();
						category.setCategoryId(Integer.valueOf(
								obj.getString("categoryID")).intValue());
						category.setCategoryName(obj
								.getString("categoryName"));
						category.setCourseId(Integer.valueOf(
								obj.getString("boardID")).intValue());
						// Categories are matched on categoryID and courseID together, so the same
						// category id under two boards gives two rows.
						Cursor cur = db
								.rawQuery(
										"select * from faq_category where categoryID="
												+ category.getCategoryId()
												+ " and courseID = "
												+ category.getCourseId(), null);
						int cnt = cur.getCount();
						cur.close();
						if (cnt == 0) {
							db.execSQL("insert into faq_category(categoryID,categoryName,courseID) values(?,?,?)",
									new Object[] { category.getCategoryId(),
											category.getCategoryName(),
											category.getCourseId() });
						}
					}

					// Majors are matched by majorID alone.
					JSONArray majorJson = jo.getJSONArray("major");
					num = majorJson.length();
					for (int i = 0; i < num; i++) {
						obj = (JSONObject) majorJson.opt(i);
						Major m = new Major();
						m.setMajorId(Integer.valueOf(
								obj.getString("majorID")).intValue());
						m.setMajorName(obj.getString("majorName"));
						Cursor cur = db
								.rawQuery(
										"select * from faq_major where majorID="
												+ m.getMajorId(), null);
						int cnt = cur.getCount();
						cur.close();
						if (cnt == 0) {
							db.execSQL("insert into faq_major(majorID,majorName) values(?,?)",
									new Object[] { m.getMajorId(),
											m.getMajorName() });
						}
					}

					// 保存updateTime
					AppPreferences.getInstance();
					// Saved only after all three arrays are processed; an earlier failure leaves
					// updateTime as it was, while rows inserted before the failure stay.
					AppPreferences.setFaqMajorUpdateTime(jo
							.getString("updateTime"));
				}
				handler.sendEmptyMessage(2);
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(3);
			}

		} else {
			handler.sendEmptyMessage(3);
		}

	}

}
