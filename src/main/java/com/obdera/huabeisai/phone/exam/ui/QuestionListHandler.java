package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 按格子尺寸设置各网格的高度，尺寸尚未得到时刷新后稍后重试
 */
final class QuestionListHandler extends Handler {

	QuestionListHandler(QuestionListActivity activity) {
		this.activity =activity;
	}
	final QuestionListActivity activity;
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// cellHeight stays 0 until the cell size is known. Until then the adapters are refreshed
			// and the check repeats after 100 ms.
			if (QuestionListActivity.cellHeight > 0) {
				for (int index = 0; index < activity.gridViews.size(); index++) {
					ViewGroup.LayoutParams lp = activity.gridViews
							.get(index).getLayoutParams();
					// grid中的item数目
					int count = activity.gridViews.get(index)
							.getAdapter().getCount();
					// Four cells per row, each cellHeight plus 8 tall. For example, 9 items with
					// cellHeight 60 give 3 rows and a height of 204.
					int lines = count % 4 == 0 ? count / 4 : count / 4 + 1;

					// 设置网格的高度
					if (count > 0)
						lp.height = lines * (QuestionListActivity.cellHeight + 8);
					else
						lp.height = 0;
					activity.gridViews.get(index).setLayoutParams(
							lp);
				}

			} else {
				for (int index = 0; index < activity.gridViews.size(); index++) {
					((BaseAdapter) activity.gridViews.get(index)
							.getAdapter()).notifyDataSetChanged();
				}
				activity.tickHandler.sendEmptyMessageDelayed(1, 100);
			}
			break;

		default:
			break;
		}
	}
}
