/*
 * Background task that mirrors the fetched course lists into SQLite for the current user and then
 * signals the handler. It deletes the user's course and courseware links, then writes each course
 * in its own transaction: a subject row, a user-course row, and a CWARE row plus a user-courseware
 * row for each mobile-open courseware. courseGroups and courseChildren are read as parallel lists.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.database.Cursor;

import com.obdera.b.database.DatabaseManager;
import com.obdera.util.DateUtil;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;

import java.util.Date;
import java.util.List;

final class CourseSaveToDatabaseRunnable implements Runnable {

	final CourseActivity activity;

	CourseSaveToDatabaseRunnable(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int size = activity.courseGroups.size();
		// These two deletes run outside any transaction, so each run rebuilds the user's links
		// from scratch.
		activity.database.execSQL("delete from "
				+ "course_user_course"
				+ " where uid = ?", new Object[] { activity.app.getUid() });
		activity.database.execSQL("delete from " + "course_user_cware"
				+ " where uid = ?", new Object[] { activity.app.getUid() });
		for (int i = 0; i < size; i++) {
			// Each course commits in its own transaction, which is opened here and ended at the
			// bottom of the loop.
			activity.database.beginTransaction();
			Course course = activity.courseGroups.get(i);
			boolean subjectExists = false;
			Cursor subjectCursor = activity.database
					.rawQuery(
							"select _id from "
									+ "SUBJECT"
									+ " where cid = ?",
							new String[] { String.valueOf(course.getId()) });
			// The SUBJECT lookup has no uid filter, so one row per cid is inserted and is never
			// updated.
			if (subjectCursor.getCount() > 0) {
				subjectExists = true;
			}
			subjectCursor.close();
			if (!subjectExists) {
				String subjectSql = "insert into "
						+ "SUBJECT"
						+ "(cid,name) values (?,?)";
				DatabaseManager.appendToLogFile(subjectSql);
				activity.database.execSQL(subjectSql,
						new Object[] { course.getId(), course.getName() });
			}
			String courseSql = "insert into " + "course_user_course"
					+ " (uid,courseid,downloadOpen,enddate) values (?,?,?,?)";
			DatabaseManager.appendToLogFile(courseSql);
			activity.database.execSQL(courseSql,
					new Object[] { activity.app.getUid(), course.getId(),
							course.getCanDownload(), course.getEndDate() });
			List<Courseware> cwares = activity.courseChildren.get(i);
			for (Courseware courseware : cwares) {
				// Coursewares that are not open on mobile get neither a CWARE row nor a user link.
				if ("1".equals(courseware.getMobileOpen())) {
					boolean cwareExists = false;
					Cursor cwareCursor = activity.database
							.rawQuery(
									"select _id from "
											+ "CWARE"
											+ " where cwid = ? and _id=?",
									new String[] { courseware.getId(),
											courseware.getCwareId() });
					// CWARE rows are matched on both cwid and _id; a match is updated with the new
					// name, URL, course id and time, and otherwise a new row is inserted.
					if (cwareCursor.moveToNext()) {
						cwareExists = true;
					}
					cwareCursor.close();
					if (!cwareExists) {
						String cwareSql = "insert into "
								+ "CWARE"
								+ " (cid,_id,CwareName,CwID,CwareUrl,UpdateTime) values (?,?,?,?,?,?)";
						DatabaseManager.appendToLogFile(cwareSql);
						activity.database.execSQL(cwareSql, new Object[] {
								course.getId(), courseware.getCwareId(),
								courseware.getName(),
								courseware.getId(), courseware.getPathUrl(),
								DateUtil.format(new Date()) });
					} else {
						String sql = "update "
								+ "CWARE"
								+ " set CwareName= ?,CwareUrl = ?,UpdateTime = ?,cid = ? where cwid = ? and _id=?";
						DatabaseManager.appendToLogFile(sql);
						activity.database.execSQL(sql, new Object[] {
								courseware.getName(), courseware.getPathUrl(),
								DateUtil.format(new Date()), course.getId(),
								courseware.getId(), courseware.getCwareId() });
					}
					String cwareSql = "insert into "
							+ "course_user_cware"
							+ " (uid,courseid,cwId,studyTime) values (?,?,?,?)";
					DatabaseManager.appendToLogFile(cwareSql);
					// The studyTime column receives the courseware's type value.
					activity.database.execSQL(cwareSql,
							new Object[] { activity.app.getUid(), course.getId(),
									courseware.getId(), courseware.getCwareType() });
				}
			}
			activity.database.setTransactionSuccessful();
			activity.database.endTransaction();
		}
		// Message 7 tells CourseHandler to close the loading view and possibly show the activation
		// prompt.
		activity.handler.sendEmptyMessage(7);
	}
}
