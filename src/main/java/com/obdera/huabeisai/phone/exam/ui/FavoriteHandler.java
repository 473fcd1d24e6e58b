package com.obdera.huabeisai.phone.exam.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 创建一个Handler的子类(收藏)
 */

final class FavoriteHandler extends Handler {
    final ExamFavoriteActivity activity;

    FavoriteHandler(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void handleMessage(Message msg) {
        // Same polling as ExamHandler, but it reads ExamActivity's static positions; it stops when
        // the screen finishes. Any other message is ignored.
        switch (msg.what) {
            case 2:
                activity.optionAdapter.notifyDataSetChanged();
                if (ExamActivity.lastPosition > 0 && ExamActivity.selectedPosition == activity.optionAdapter.getCount())
                    activity.handler.sendEmptyMessage(3);
                else if (!activity.isFinishing())
                    activity.handler.sendEmptyMessageDelayed(2, 100L);
                break;
            case 3:
                ListViewUtils.setListViewHeight(activity.optionList, ExamActivity.lastPosition);
                break;
            default:
        }
    }
}
