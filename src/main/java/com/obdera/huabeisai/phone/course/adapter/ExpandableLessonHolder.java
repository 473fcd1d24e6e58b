/*
 * Caches the arrow, check and title views of one lesson row together with the adapter that created
 * the holder.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * One holder type serves both group and child rows of the lesson list.
 */
final class ExpandableLessonHolder {
	public ImageView arrowIcon;
	public ImageView checkIcon;
	public TextView titleView;
	final ExpandableLessonAdapter adapter;

	ExpandableLessonHolder(ExpandableLessonAdapter adapter) {
		this.adapter = adapter;
	}

}
