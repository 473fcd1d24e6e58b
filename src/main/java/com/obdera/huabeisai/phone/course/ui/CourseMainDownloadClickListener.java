/*
 * Switches the main screen to its download tab: it sets that tab's content to a DownloadActivity
 * intent whose extras carry cmd 0, then selects the tab by its TS_DOWNLOAD tag.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** 下载按钮监听器 */
final class CourseMainDownloadClickListener implements
		View.OnClickListener {

	final CourseMainActivity activity;

	CourseMainDownloadClickListener(CourseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(CourseMainActivity.instance,
				DownloadActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("cmd", 0);
		intent.putExtras(bundle);
		activity.downloadTab.setContent(intent);
		activity.tabHost.setCurrentTabByTag("TS_DOWNLOAD");
	}

}
