/*
 * Keeps the tab host in step with the bottom radio group: the course button selects TS_COURSE, the
 * history button selects TS_HISTORY, and any other checked id is ignored.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.widget.RadioGroup;

import com.obdera.huabeisai.phone.R;

/** 主页面选项卡切换监听器 */
final class CourseMainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

	final CourseMainActivity activity;

	CourseMainTabCheckListener(CourseMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.course_tab:
				activity.tabHost.setCurrentTabByTag("TS_COURSE");
			break;
			case R.id.history_tab:
				activity.tabHost.setCurrentTabByTag("TS_HISTORY");
			break;
		}
	}

}
