/*
 * Toggles whether the favorites screen's current question is stored as a favorite. It looks up the
 * id at questionIndex and asks ExamDao.isFavorite. It then either inserts a record with the
 * course, chapter, user and parent ids or deletes it, updating the button drawable and the toast
 * to match. Unlike CollectToggleListener, exceptions here propagate out of onClick.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.R;

/**
 * 切换收藏状态(收藏)事件监听器
 */

final class FavoriteToggleListener implements android.view.View.OnClickListener {
    final ExamFavoriteActivity activity;

    FavoriteToggleListener(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void onClick(View view) {
        SQLiteDatabase database = activity.database;
        // Throws if questionIds is empty or questionIndex is out of range; nothing catches it in
        // this method.
        int questionId = (Integer) activity.questionIds.get(activity.questionIndex);
        if (!ExamDao.isFavorite(database, questionId)) {
            ExamDao.insertFavorite(activity.database, activity.siteCourseId, activity.chapterId, ((Integer) activity.questionIds.get(activity.questionIndex)).intValue(), activity.app.getUserId(), activity.parentId);
            activity.favoriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_button_down));
            Toast.makeText(activity.getApplicationContext(), R.string.exam_favorite_success, Toast.LENGTH_SHORT).show();
        } else {
            ExamDao.deleteFavorite(activity.database, ((Integer) activity.questionIds.get(activity.questionIndex)).intValue(), activity.parentId);
            activity.favoriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_button_up));
            Toast.makeText(activity.getApplicationContext(), R.string.exam_faovrite_cancel, Toast.LENGTH_SHORT).show();
        }
    }
}
