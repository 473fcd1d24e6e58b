/*
 * Picks a paper from a course group in the practice list. It shows the progress bar, then passes
 * the paper's id and name, the group's part id and the group's numeric user id to
 * PracticeActivity.selectCenter.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.obdera.huabeisai.phone.exam.model.ExamPaper;
import com.obdera.huabeisai.phone.exam.model.PartInfo;

/**
 * 点击练习题中心的考试项
 */
final class PracticeChildClickListener implements
		OnChildClickListener {
	 final PracticeActivity activity;
	 PracticeChildClickListener(PracticeActivity activity) {
		this.activity =activity;
	}
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		activity.progressBar.setVisibility(View.VISIBLE);
		ExamPaper center = (ExamPaper) activity.courseAdapter.getChild(groupPosition,
				childPosition);
		String centerId = center.getPaperId();
		String centerName = center.getPaperName();
		String courseName = ((PartInfo) activity.courseAdapter.getGroup(groupPosition))
				.getPartId();
		String siteCourseIdText = ((PartInfo) activity.courseAdapter.getGroup(groupPosition))
				.getUserId();
		// A non-numeric user id is logged and siteCourseId stays 0, so selectCenter still runs,
		// with 0.
		int siteCourseId = 0;
		try {
			siteCourseId = Integer.valueOf(siteCourseIdText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		PracticeActivity.selectCenter(activity, centerId, centerName, courseName, siteCourseId);
		// Returning true marks the child click as handled.
		return true;

	}
}
