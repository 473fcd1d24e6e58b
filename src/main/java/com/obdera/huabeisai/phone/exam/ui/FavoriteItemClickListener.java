/*
 * Handles a tap in the favorites course list: the tapped PartInfo supplies the course id stored on
 * FavoriteActivity and the paper and part ids used to load its chapters.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.exam.model.PartInfo;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final FavoriteActivity activity;
	
	FavoriteItemClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		PartInfo partInfo = activity.courseAdapter.getPart(position);
		activity.siteCourseId = Integer.valueOf(partInfo.getUserId());
		
		activity.showChapters(partInfo.getPaperId(), partInfo.getPartId());
	}
}
