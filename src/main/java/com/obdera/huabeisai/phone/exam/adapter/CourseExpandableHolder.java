/*
 * Holds a course row's title and, for group rows only, its arrow indicator, together with the
 * adapter that created it.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 课程列表可展开适配器辅助类
 * 
 * 
 */
final class CourseExpandableHolder {

	public TextView title;

	public ImageView indicator;

	final CourseExpandableAdapter owner;

	CourseExpandableHolder(CourseExpandableAdapter adapter) {
		owner = adapter;
	}
}
