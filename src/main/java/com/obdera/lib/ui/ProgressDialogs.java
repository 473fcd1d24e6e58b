/*
 * Builds an indeterminate ProgressDialog with the given message, not yet shown; createDialog and
 * createProgressDialog are aliases of create, each returning a new dialog per call.
 */
package com.obdera.lib.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框（由调用者 show）
 */
public final class ProgressDialogs {
	public static ProgressDialog create(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		return dialog;
	}

	public static ProgressDialog createDialog(Context context, String message) {
		return create(context, message);
	}

	public static ProgressDialog createProgressDialog(Context context, String message) {
		return create(context, message);
	}
}
