package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One holder type serves both group and child rows of the lesson list.
 */
final class LessonHolder2 {
	public ImageView arrowIcon;
	public ImageView checkIcon;
	public TextView titleView;
	final ExpandableLessonAdapter adapter;

	LessonHolder2(ExpandableLessonAdapter adapter) {
		this.adapter = adapter;
	}

}
