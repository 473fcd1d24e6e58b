/*
 * Caches the four views of one DownloadListAdapter row, kept as the row's tag so findViewById runs
 * once per inflated row.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class DownloadListHolder {
	public ImageView statusIcon;
	public TextView percentView;
	public TextView titleView;
	public TextView durationView;
	final DownloadListAdapter adapter;

	DownloadListHolder(DownloadListAdapter adapter) {
		this.adapter = adapter;
	}
}
