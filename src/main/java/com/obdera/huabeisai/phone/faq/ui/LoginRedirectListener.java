/*
 * Sends the user to the login screen when the dialog button is pressed, then finishes the course
 * activity. FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task back to the top
 * and closes the activities above it.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.huabeisai.phone.main.ui.LoginActivity;

/**
 * 跳转登录页的对话框按钮监听器
 */
final class LoginRedirectListener implements DialogInterface.OnClickListener {
	
	final MyCourseActivity activity;

	LoginRedirectListener(MyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.courseActivity, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.courseActivity.finish();
	}

}
