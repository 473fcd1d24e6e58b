package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;

final class ExamMistakeHandler extends Handler {
	final ExamMistakeActivity activity;

	ExamMistakeHandler(ExamMistakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// poll until the adapter holds all items, then move the list
			activity.optionAdapter.notifyDataSetChanged();
			// While lastPosition is 0 or the counts differ, this re-posts every 100 ms until the
			// screen finishes.
			if ((ExamActivity.lastPosition > 0) && (ExamActivity.selectedPosition == activity.optionAdapter.getCount())) {
				activity.handler.sendEmptyMessage(3);
			} else if (!activity.isFinishing())
				activity.handler.sendEmptyMessageDelayed(2, 100L);
			break;
		case 3:
			ListViewUtils.setListViewHeight(activity.optionListView, ExamActivity.lastPosition);
			break;
		}
	}
}
