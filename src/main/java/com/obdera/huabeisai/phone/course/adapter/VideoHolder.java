/*
 * Caches the four views of one CourseVideoAdapter row, stored as the row's tag so later binds skip
 * findViewById.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoHolder {
	public ImageView leftIcon;
	public TextView percentView;
	public ImageView statusIcon;
	public TextView titleView;
	final CourseVideoAdapter adapter;

	VideoHolder(CourseVideoAdapter adapter) {
		this.adapter = adapter;
	}
}
