/*
 * Runs the major-update request for the activity off the main thread, passing the activity's
 * current dataVersion.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.os.Looper;

/**
 * 加载课程线程
 */
final class CourseLoadThread extends Thread {

	final MyCourseActivity activity;

	CourseLoadThread(MyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Gives this thread a Looper, so code that needs one on the calling thread can run here.
		Looper.prepare();
		MyCourseActivity.requestMajorUpdate(activity, activity.dataVersion);
	}

}
