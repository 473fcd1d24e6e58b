/*
 * Checks the folder picker's current path before accepting it. The root "/" gets a select-path
 * toast, and a folder that is not an existing, readable, writable directory gets an invalid-path
 * toast. Too little free space gets a no-space toast; only a path passing every check reaches
 * confirmPath.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.StorageUtil;

import java.io.File;

final class PathConfirmListener implements View.OnClickListener {
	final PathActivity activity;

	PathConfirmListener(PathActivity paramPathActivity) {
		activity = paramPathActivity;
	}

	// 点击文件夹确认按钮事件
	@Override
	public final void onClick(View view) {
		if (!activity.currentPath.equals("/")) {
			File folder = new File(activity.currentPath);
			if ((folder.canRead()) && (folder.canWrite())
					&& (folder.exists()) && (folder.isDirectory())) {
				// Space is compared in whatever unit StorageUtil.getAvailableSize returns, and any
				// value below 50 is refused.
				if (StorageUtil.getAvailableSize(activity.currentPath) < 50L) {
					ToastUtils.show(activity.contextActivity, R.string.path_no_space);
				} else {
					activity.confirmPath(activity.currentPath);
				}
			} else {
				ToastUtils.show(activity.contextActivity, R.string.path_invalid);
			}
		} else {
			ToastUtils.show(activity.contextActivity, R.string.select_path);
		}

	}
}
