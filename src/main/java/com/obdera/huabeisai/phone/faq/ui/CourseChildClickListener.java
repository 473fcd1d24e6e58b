/*
 * Responds to a tap on a course by reading that course's FAQ categories from the local
 * faq_category table into a name-to-id map. It stores the map on the activity and then opens the
 * category screen for the course's major and course id. The map is assigned before
 * openFaqCategories is called, so that call sees the tapped course's categories.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.huabeisai.phone.faq.model.Course;

import java.util.HashMap;
import java.util.Map;

/**
 * 孩子课程点击监听器
 */
final class CourseChildClickListener implements ExpandableListView.OnChildClickListener {

	final MyCourseActivity activity;

	CourseChildClickListener(MyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		SQLiteDatabase database = activity.database;
		// children is indexed first by group position and then by child position, matching the
		// list's layout.
		int courseId = activity.children.get(groupPosition).get(childPosition)
				.getCourseId();
		// 读取该课程下的问答分类：分类名称 -> 分类ID
		Map<String, Integer> map = new HashMap<String, Integer>();
		Cursor cursor = database.rawQuery(
				"select _id,categoryID,categoryName from faq_category where  courseID="
						+ courseId, null);
		// If two rows share a categoryName, the later row's categoryID replaces the earlier one in
		// the map.
		while (cursor.moveToNext()) {
			map.put(cursor.getString(cursor.getColumnIndex("categoryName")),
					cursor.getInt(cursor.getColumnIndex("categoryID")));
		}
		cursor.close();
		activity.categoryIds = map;
		Course course = activity.children.get(groupPosition).get(childPosition);
		MyCourseActivity.openFaqCategories(activity, course.getMajorId(),
				course.getCourseId());
		// Returning false reports the click as not handled, which leaves the list's default
		// child-click behaviour in place.
		return false;
	}

}
