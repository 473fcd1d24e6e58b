/*
 * Closes the folder picker without choosing a path. The activity's current path is left unchanged
 * and confirmPath is not called.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class PathCancelListener implements View.OnClickListener {
	final PathActivity activity;

	PathCancelListener(PathActivity paramPathActivity) {
		activity = paramPathActivity;
	}

	// 点击文件夹的取消事件
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
