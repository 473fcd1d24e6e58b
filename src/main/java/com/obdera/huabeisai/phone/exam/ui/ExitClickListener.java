/*
 * Dialog button handler that finishes the activity given at construction, whatever dialog or
 * button index fires it.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;

/**
 * 退出提示对话框的"退出"按钮：关闭做题主界面
 */
final class ExitClickListener implements android.content.DialogInterface.OnClickListener {
	final ExamMainActivity activity;
	ExitClickListener(ExamMainActivity activity) {
	this.activity =activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
