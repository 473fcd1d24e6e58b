/*
 * Opens a course from the mistake course list. It stores the part's user id, parsed as an integer,
 * as the activity's siteCourseId, and then shows that part's chapters by paper id and part id.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.huabeisai.phone.exam.model.PartInfo;

/**
 *  错题课程列表的点击事件
 */
final class MistakeItemClickListener implements OnItemClickListener {
	 final MistakeActivity activity;
	MistakeItemClickListener(MistakeActivity activity) {
		this.activity =activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		PartInfo part = activity.courseAdapter.getPart(position);
		activity.siteCourseId=Integer.valueOf(part.getUserId());
		activity.showChapters(part.getPaperId(),part.getPartId());
	}
}
