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
	public final boolean onChildClick(ExpandableListView arg0,
			View arg1, int index1, int index2, long arg4) {
		// The child must be an ExamPaper and its group a PartInfo.
		ExamPaper paper = (ExamPaper) activity.courseAdapter
				.getChild(index1, index2);
		String paperId = paper.getPaperId();
		String paperName = paper.getPaperName();
		String partId = ((PartInfo) activity.courseAdapter.getGroup(index1))
				.getPartId();
		// A non-numeric user id is only logged, so siteCourseId keeps its previous value and the
		// score list still opens.
		try {
			activity.siteCourseId = Integer.valueOf(((PartInfo) activity.courseAdapter
					.getGroup(index1)).getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		RecordActivity.showCenterPapers(activity, paperId, paperName, partId);
		return true;
	}
}
