/*
 * Navigates the folder picker. Tapping an entry makes that entry's "info" value the current path.
 * The directory list, its adapter, the path label and the free-space label are then rebuilt for
 * the new path.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.adapter.TitleAdapter;
import com.obdera.util.StorageUtil;

import java.util.Map;

final class PathItemClickListener implements AdapterView.OnItemClickListener {
	final PathActivity activity;

	PathItemClickListener(PathActivity paramPathActivity) {
		activity = paramPathActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// position indexes the old entries list, so the new path must be read before
		// listDirectories replaces entries.
		activity.currentPath = (String) ((Map) activity.entries.get(position))
				.get("info");

		activity.entries = activity.listDirectories();
		// A new TitleAdapter is built around the replaced entries so the list shows the new
		// directory's contents.
		activity.fileList.setAdapter(new TitleAdapter(activity
				.getApplicationContext(), activity.entries));
		activity.pathText.setText(activity.getString(R.string.setting_path_path,
				new Object[] { activity.currentPath }));

		activity.countText.setText(activity.getString(R.string.setting_download_free_space, StorageUtil
				.getAvailableSize(activity.currentPath)));
	}
}
