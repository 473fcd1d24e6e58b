package com.obdera.lib.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;

/**
 * 短提示
 */
public final class ToastUtils {
	public static void show(Context context, int resId) {
		show(context, context.getText(resId));
	}

	/** 可在后台线程调用：提示总是在主线程弹出 */
	public static void show(final Context context, final CharSequence text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showToast(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showMessage(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, CharSequence text) {
		show(context, text);
	}

	public static void showMessageRes(Context context, int resId) {
		show(context, resId);
	}

	/** 导入目录中没有课件压缩包 */
	public static void showNoFile(Context context) {
		show(context, R.string.course_no_zip);
	}
}
