/*
 * Opens QuestionListActivity in favorite mode for the current chapter, passing names for display
 * and waiting for a result with request code 1.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 题目列表(收藏)事件监听器
 */

final class FavoriteQuestionListListener implements android.view.View.OnClickListener {
    final ExamFavoriteActivity activity;

    FavoriteQuestionListListener(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), QuestionListActivity.class);
        intent.putExtra("cmd", "favorite");
        intent.putExtra("chapterId", activity.chapterId);
        // An empty done-question list is sent, so the list screen gets no ids marked as already
        // answered.
        intent.putIntegerArrayListExtra("donequestionIds", new ArrayList<Integer>());
        intent.putExtra("paperName", activity.chapterName);
        intent.putExtra("courseName", activity.courseName);
        activity.startActivityForResult(intent, 1);
    }
}
