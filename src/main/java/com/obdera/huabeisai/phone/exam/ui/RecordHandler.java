/*
 * Message loop for ExamRecordActivity: message 2 polls until the option list is ready, 3 sizes it,
 * and 4 closes any progress dialog, opens ExamResultActivity and finishes the record screen. It
 * reads ExamActivity's static lastPosition and selectedPosition, so values left by other screens
 * count here.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class RecordHandler extends Handler {
	final ExamRecordActivity activity;
	
	RecordHandler(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.optionAdapter.notifyDataSetChanged();
			// Repeats every 100 ms until lastPosition is positive and selectedPosition equals the
			// option count, then sizes the list once; it stops when the screen finishes.
			if (ExamActivity.lastPosition > 0 && ExamActivity.selectedPosition == activity.optionAdapter.getCount()) {
				activity.handler.sendEmptyMessage(3);
			} else if (!activity.isFinishing()) {
				activity.handler.sendEmptyMessageDelayed(2, 100);
			}
			break;
		case 3:
			ListViewUtils.setListViewHeight(activity.optionList, ExamActivity.lastPosition);
			break;
		case 4:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			Intent intent = new Intent(activity.getApplicationContext(), ExamResultActivity.class);
			// Extra keys are case-sensitive, so ExamResultActivity must read these exact
			// spellings.
			intent.putExtra("paperViewID", activity.paperViewId);
			intent.putExtra("paperID", activity.paperId);
			intent.putExtra("paperScoreID", activity.paperScoreId);
			intent.putExtra("paperName", activity.paperName);
			intent.putExtra("courseName", activity.courseName);
			activity.startActivity(intent);
			// Finishing here keeps the record screen out of the back stack behind the result
			// screen.
			activity.finish();
			break;
		}
	}
}
