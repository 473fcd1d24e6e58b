/*
 * Button handler that calls openCourses on the MenuActivity given at construction, ignoring the
 * clicked view.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class CourseButtonListener implements View.OnClickListener {
	final MenuActivity activity;

	CourseButtonListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.openCourses();
	}

}
