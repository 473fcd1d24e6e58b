package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

final class ResultGridRefreshHandler extends Handler {
	final ExamRecordResultActivity activity;
	
	ResultGridRefreshHandler(ExamRecordResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Until QuestionListActivity.cellHeight is positive, adapters are refreshed and the
			// check repeats every second.
			if (QuestionListActivity.cellHeight > 0) {
				// four cells per row
				for (int i = 0; i < activity.gridViews.size(); i++) {
					ViewGroup.LayoutParams params = activity.gridViews.get(i).getLayoutParams();
					int count = ((GridView) activity.gridViews.get(i)).getAdapter().getCount();
					// Height is rows times (cellHeight + 8): 9 items give 3 rows, so cellHeight 40
					// gives 144. An empty grid gets 0.
					params.height = count > 0 ? (count / 4 + (count % 4 == 0 ? 0 : 1)) * (QuestionListActivity.cellHeight + 8) : 0;
					activity.gridViews.get(i).setLayoutParams(params);
				}
			} else {
				for (int i = 0; i < activity.gridViews.size(); i++) {
					((BaseAdapter) activity.gridViews.get(i).getAdapter()).notifyDataSetChanged();
				}
				activity.refreshHandler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		}
	}
}
