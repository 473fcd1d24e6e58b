/*
 * Updates the practice screens on the main thread as results arrive, keyed by msg.what. Codes 1
 * and -1 load the user's courses from the database and give each course an empty paper list. Codes
 * 2 and -2 fill one course's papers, codes 6 and 7 must arrive as a pair before the paper list
 * shows, and codes 9, 10 and 11 each set a flag, with the exam starting once all three are set.
 * The flags live on the handler, so they persist across messages.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.exam.model.ExamPaper;

import java.util.ArrayList;
import java.util.List;

/**
 * 响应从服务器获取的数据并进行相关操作
 */
final class PracticeMessageHandler extends Handler {
	final PracticeActivity activity;
	PracticeMessageHandler(PracticeActivity activity) {
	this.activity =activity;
	}
	// 消息6、7需收到两次才显示试卷列表
	boolean paperMsgReceived = false;
	// 消息9、10、11都收到后才开始考试
	boolean firstPartReady = false;
	boolean secondPartReady = false;
	boolean thirdPartReady = false;
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取网络课程
		case -1:
			ToastUtils.show(activity.getApplicationContext(), "连接超时，获取我的课程失败");
			activity.siteCourses = PracticeActivity.querySiteCourses(activity.database,
					activity.app.getUid());
			// One empty list per course keeps centerLists aligned with siteCourses, so a group
			// position indexes both lists.
			for (int j = 0; j < activity.siteCourses.size(); j++)
				activity.centerLists.add(new ArrayList<ExamPaper>());
			activity.showCourseList();
			break;
		case 1:
			activity.siteCourses = PracticeActivity.querySiteCourses(activity.database,
					activity.app.getUid());
			for (int j = 0; j < activity.siteCourses.size(); j++)
				activity.centerLists.add(new ArrayList<ExamPaper>());
			activity.showCourseList();
			break;


		// Success and failure both refresh from local data. msg.obj carries the group position as
		// an Integer, which selects both the course and the list to fill.
		case -2:
		case 2:
			activity.progressBar.setVisibility(View.GONE);
			if (activity.progressDialog != null && activity.progressDialog.isShowing())
				activity.progressDialog.cancel();

			// 查询本地的试卷并显示
			List<ExamPaper> centers = PracticeActivity.queryCenters(activity.database,
					activity.siteCourses.get((Integer) msg.obj).getUserId());
			for (ExamPaper item : centers) {
				activity.centerLists.get((Integer) msg.obj).add(item);
			}

			activity.courseAdapter.notifyDataSetChanged();

			break;

		case 6:
		case 7:
			// The first 6 or 7 only sets the flag and the second one shows the list, so two 6s
			// also count as a pair. The list is shown only while the course list is hidden.
			if (paperMsgReceived) {
				paperMsgReceived = false;
				if (!activity.expandableList.isShown()) {
					activity.paperViews = PracticeActivity.queryPaperViews(activity.database,
							activity.centerId);
					activity.showPaperList();
				}
				
			} else {
				paperMsgReceived = true;
			}
			break;

		// The three flags reset together once all are set, so the next paper load needs a fresh 9,
		// 10 and 11. The exam starts only if the loading image is still showing, and the back
		// button hides that image.
		case 9:
			firstPartReady = true;
			if (firstPartReady && thirdPartReady && secondPartReady) {
				activity.progressBar.setVisibility(View.GONE);
				firstPartReady = false;
				thirdPartReady = false;
				secondPartReady = false;
				
				if (activity.imageView.isShown())
					activity.startExam();
			}
			break;
		case 10:
			secondPartReady = true;
			if (firstPartReady && thirdPartReady && secondPartReady) {
				activity.progressBar.setVisibility(View.GONE);
				firstPartReady = false;
				thirdPartReady = false;
				secondPartReady = false;
				
				if (activity.imageView.isShown())
					activity.startExam();
			}
			break;
		case 11:
			thirdPartReady = true;
			if (firstPartReady && thirdPartReady && secondPartReady) {
				activity.progressBar.setVisibility(View.GONE);
				firstPartReady = false;
				thirdPartReady = false;
				secondPartReady = false;
				
				if (activity.imageView.isShown())
					activity.startExam();
			}
			break;

		}
	}
}
