/*
 * Opens a paper from the practice paper list. With a network connection and app mode 1, it starts
 * three requests for the paper's questions and swaps the list for the loading image. Otherwise it
 * starts the exam from locally cached questions, or toasts that there are none.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;

import java.util.List;

/**
 * 选择试卷列表并执行相应的操作
 * 
 */
final class PracticeItemClickListener implements OnItemClickListener {

	final PracticeActivity activity;
	PracticeItemClickListener(PracticeActivity activity) {
		this.activity =activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// selectedPaper is set on the activity before either path runs.
		activity.selectedPaper = activity.paperAdapter.getDetail(position);
		String paperId = String.valueOf(activity.selectedPaper.getPaperId());
		// The exam id is looked up locally from the paper id and is used by both branches.
		String examId = PracticeActivity.queryPaperId(activity.database, paperId);
		if (NetworkUtil.isConnected(activity.getApplicationContext())
				&& activity.app.getMode() == 1) {
			// 显示进度条，请求试卷相关数据
			activity.progressBar.setVisibility(View.VISIBLE);

			// The loading image shown below matters later, because PracticeMessageHandler starts
			// the exam only while imageView is showing.
			PracticeActivity.loadPaperQuestions(activity, paperId, examId);
			PracticeActivity.reloadPaperQuestions(activity, paperId, examId);
			PracticeActivity.syncPaperQuestionLinks(activity, paperId, examId);

			activity.paperListView.setVisibility(View.GONE);
			activity.imageView.setVisibility(View.VISIBLE);
		} else {
			// 判断本地是否有缓存，有直接进入考试
			List<?> list = ExamDao.queryQuestionIds(activity.database,
					Integer.valueOf(examId).intValue());
			// Any cached question id for this exam is enough to start offline.
			if (list.size() > 0)
				activity.startExam();
			else
				ToastUtils.show(activity.getApplicationContext(), "没有试题");
		}

	}

}
