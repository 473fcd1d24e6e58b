/*
 * Toggles the favorite state of the question that ExamActivity is showing. Each click reads the
 * question id at questionIndex and asks ExamDao whether it is already a favorite. It then inserts
 * or deletes the favorite record, swaps the button background to match and shows a toast. Any
 * exception thrown along the way is caught and printed, so it never leaves onClick.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.obdera.huabeisai.phone.exam.dao.ExamDao;
import com.obdera.huabeisai.phone.R;

/**
 * 收藏事件监听器
 * */

final class CollectToggleListener implements android.view.View.OnClickListener {
    final ExamActivity activity;

    CollectToggleListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    // 监听点击事件
    public final void onClick(View view) {
        try {
            SQLiteDatabase database = activity.database;
            // The cast unboxes the Integer at questionIndex; an index out of range throws here and
            // is handled by the catch below.
            int questionId = (Integer) activity.questionIds.get(activity.questionIndex);
            if (!ExamDao.isFavorite(database, questionId)) {
                ExamDao.insertFavorite(activity.database, activity.siteCourseId, activity.chapterId, ((Integer) activity.questionIds.get(activity.questionIndex)).intValue(), activity.app.getUserId(),
                        activity.parentId);
                activity.favoriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_button_down));
                Toast.makeText(activity.getApplicationContext(), R.string.exam_favorite_success, Toast.LENGTH_SHORT).show();
            } else {
                // Deletion passes the question id together with parentId, while the isFavorite
                // check above uses only the question id.
                ExamDao.deleteFavorite(activity.database, ((Integer) activity.questionIds.get(activity.questionIndex)).intValue(), activity.parentId);
                activity.favoriteButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_button_up));
                Toast.makeText(activity.getApplicationContext(), R.string.exam_faovrite_cancel, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
