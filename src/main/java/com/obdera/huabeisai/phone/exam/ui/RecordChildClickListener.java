/*
 * Opens a paper from a course group in the record list. It stores the group's user id as
 * siteCourseId, then passes the paper's id and name and the group's part id to
 * RecordActivity.showCenterPapers.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.obdera.huabeisai.phone.exam.model.ExamPaper;
import com.obdera.huabeisai.phone.exam.model.PartInfo;

final class RecordChildClickListener  implements OnChildClickListener {
	final RecordActivity activity;
	RecordChildClickListener(RecordActivity activity) {
	this.activity =activity;
	}
	public final boolean onChildClick(ExpandableListView parent,
			View v, int groupPosition, int childPosition, long id) {
		ExamPaper paper = (ExamPaper) activity.courseAdapter
				.getChild(groupPosition, childPosition);
		String paperId = paper.getPaperId();
		String paperName = paper.getPaperName();
		String partId = ((PartInfo) activity.courseAdapter.getGroup(groupPosition))
				.getPartId();
		// If the user id does not parse, the error is logged and siteCourseId keeps its previous
		// value, which may belong to an earlier course.
		try {
			activity.siteCourseId = Integer.valueOf(((PartInfo) activity.courseAdapter
					.getGroup(groupPosition)).getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		RecordActivity.showCenterPapers(activity, paperId, paperName, partId);
		// Returning true marks the child click as handled.
		return true;
	}
}
