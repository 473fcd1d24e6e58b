package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * 响应用户点击错题章节列表事件
 */
final class MistakeChapterClickListener implements OnItemClickListener {
	 final MistakeActivity activity;
	MistakeChapterClickListener(MistakeActivity activity) {
		this.activity =activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Store the selection first so it is already in place when openChapterExam is called.
		activity.selectedChapter = activity.chapterAdapter.getQuestion(position);
		activity.openChapterExam();
	}
}
