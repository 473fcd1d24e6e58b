/*
 * Plain cache of the four views in one DownloadStatusAdapter row; unlike the other holders it
 * keeps no adapter reference.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadStatusHolder {
	public ProgressBar progressBar;
	public ImageView statusIcon;
	public TextView statusText;
	public TextView titleView;
}
