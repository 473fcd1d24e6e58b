package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 *  创建一个Handler的子类 -- 影响试题
 */

final class ExamHandler extends Handler {

    final ExamActivity activity;

    ExamHandler(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    // 实现Handler对应的Handler方法
    public final void handleMessage(Message message) {
        Intent intent;
        switch (message.what) {
            // Polls every 100 ms, refreshing the options until lastPosition > 0 and
            // selectedPosition equals the adapter count. Then it posts 3 once. Until that holds,
            // it keeps rescheduling itself while the screen is not finishing.
            case 2: // '\002'
                activity.optionAdapter.notifyDataSetChanged();
                if (ExamActivity.lastPosition > 0 && ExamActivity.selectedPosition == activity.optionAdapter.getCount())
                    activity.handler.sendEmptyMessage(3);
                else if (!activity.isFinishing())
                    activity.handler.sendEmptyMessageDelayed(2, 100L);
                break;
            case 3: // '\003'
                ListViewUtils.setListViewHeight(activity.optionList,ExamActivity.lastPosition);
                break;
            // Sent by SaveScoreThread. paperScoreId is passed as paperScoreID so the result screen
            // loads the row just inserted. finish keeps the finished exam off the back stack.
            case 4: // '\004'
                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.cancel();
                intent = new Intent(activity.getApplicationContext(), ExamResultActivity.class);
                intent.putExtra("siteCourseId", activity.siteCourseId);
                intent.putExtra("paperViewID", activity.paperViewId);
                intent.putExtra("paperID", activity.paperId);
                intent.putExtra("paperScoreID", activity.paperScoreId);
                intent.putExtra("paperName", activity.paperName);
                intent.putExtra("courseName", activity.courseName);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
    }
}
