/*
 * Click handler for the favorites screen's back button; it finishes the ExamFavoriteActivity
 * passed to its constructor.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * 返回事件(收藏)监听器
 */

final class FavoriteCloseListener implements android.view.View.OnClickListener {
    final ExamFavoriteActivity activity;

    FavoriteCloseListener(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
