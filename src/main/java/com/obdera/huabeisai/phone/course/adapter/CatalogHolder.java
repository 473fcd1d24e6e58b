/*
 * Holds the views of one group or child row built by ExpandableCatalogAdapter, kept as the row's
 * tag so findViewById runs once per inflated row.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 课程目录列表的holder
 * 
 */
final class CatalogHolder {
	public ImageView arrowIcon;
	public ImageView checkIcon;
	public TextView sizeView;
	public TextView titleView;
	final ExpandableCatalogAdapter adapter;

	CatalogHolder(ExpandableCatalogAdapter adapter) {
		this.adapter = adapter;
	}

}
