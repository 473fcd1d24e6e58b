/*
 * Sync button: asks FavoriteUploadTask whether the database holds unsynced favorites for the
 * current user and only then starts FavoriteActivity.syncFavorites; otherwise a short toast says
 * there is nothing to sync.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.exam.sync.FavoriteUploadTask;

final class FavoriteSyncClickListener implements View.OnClickListener {
	final FavoriteActivity activity;
	
	FavoriteSyncClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		boolean isExistSync = FavoriteUploadTask.hasUnsyncedFavorites(activity.database, activity.app.getUserId());
		if (isExistSync) {
			activity.syncFavorites();
		} else {
			ToastUtils.show(activity.getApplicationContext(), "没有数据可同步");
		}
	}
}
