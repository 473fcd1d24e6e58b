/*
 * Handles the activation screen's back button: while activation is running it asks for
 * confirmation through the activity's exit dialog, and otherwise it logs the exit and finishes.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

import com.obdera.b.database.FileLogger;

/** 返回按钮 */
final class ActivationBackClickListener implements View.OnClickListener {

	final ActivationActivity activity;

	ActivationBackClickListener(ActivationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.activating) {
			activity.showExitDialog();
		} else {
			FileLogger.writeLog("ActivationActivity finish.");
			activity.finish();
		}
	}

}
