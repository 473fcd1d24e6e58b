/*
 * Caches the title and duration views of one LessonListAdapter row.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.TextView;

final class LessonHolder {
	public TextView durationView;
	public TextView titleView;
}
