package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/** 列表选项点击监听器 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// editMode 0 is play mode. Any other value is selection mode, where a click
		// toggles that position in selections.
		if (activity.editMode == 0) {
			activity.activity.videoIndex = position;
			activity.playVideo();
		} else {
			if (activity.selections == null) {
				activity.selections = new ArrayList<Integer>();
			}
			if (activity.selections.contains(position)) {
				// The cast to Integer makes remove delete by value, not by index.
				activity.selections.remove((Integer) position);
			} else {
				activity.selections.add(position);
			}
			activity.listAdapter.notifyDataSetChanged();
		}
	}

}
