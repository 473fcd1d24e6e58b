/*
 * Caches the views of one group or child row built by ExpandableChapterAdapter, which stores it as
 * the row's tag.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterHolder {
	public ImageView arrowIcon;
	public ImageView checkIcon;
	public TextView sizeView;
	public TextView titleView;
	final ExpandableChapterAdapter adapter;

	ChapterHolder(ExpandableChapterAdapter adapter) {
		this.adapter = adapter;
	}

}
