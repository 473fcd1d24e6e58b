/*
 * Loads a course's papers the first time its group opens in the practice list. When offline, or
 * when the app mode is not 1, papers come from the local database straight into that group's
 * centerLists entry and the adapter refreshes. Otherwise a progress dialog opens and syncs start
 * for the course's papers, keyed by group position, and for its chapters.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.huabeisai.phone.exam.model.ExamPaper;

import java.util.List;

/**
 * 响应用户点击"我的课程"事件
 */
final class PracticeGroupClickListener implements
		OnGroupClickListener {
	 final PracticeActivity activity;
	PracticeGroupClickListener(PracticeActivity activity) {
		this.activity =activity;
	}
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Only an empty, collapsed group triggers a load, so reopening a group or opening one
		// already filled does not duplicate its papers.
		if (activity.centerLists.get(groupPosition).isEmpty()
				&& !parent.isGroupExpanded(groupPosition)) {

			activity.progressBar.setVisibility(View.VISIBLE);
			if (!NetworkUtil.isConnected(activity.getApplicationContext())
					|| activity.app.getMode() != 1) {
				List<ExamPaper> centers = PracticeActivity.queryCenters(activity.database,
						activity.siteCourses.get(groupPosition).getUserId());

				for (ExamPaper item : centers)
					activity.centerLists.get(groupPosition).add(item);

				activity.courseAdapter.notifyDataSetChanged();
				// This early hide applies only to the local path; in the sync path the progress
				// bar stays visible here.
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.progressDialog = ProgressDialogs.create(activity,
						"正在获取数据，请稍候...");
				activity.progressDialog.show();

				PracticeActivity.syncCenters(activity,
						activity.siteCourses.get(groupPosition).getUserId(),
						groupPosition);
				PracticeActivity.syncChapters(activity, activity.siteCourses.get(
						groupPosition).getPaperId());
			}

		}
		// Returning false lets the list expand or collapse the group as usual, even while loading.
		return false;
	}
}
