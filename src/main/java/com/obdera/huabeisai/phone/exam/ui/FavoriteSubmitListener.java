/*
 * Submit button handler for the favorites screen; it records any typed answer, then calls the
 * static ExamFavoriteActivity.showAnalysis with its activity.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * 我的收藏-提交试题监听器
 */

final class FavoriteSubmitListener implements android.view.View.OnClickListener {
    final ExamFavoriteActivity activity;

    FavoriteSubmitListener(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void onClick(View view) {
        // Puts the on-screen typed answer into blankAnswers before showAnalysis runs.
        if (activity.currentQuestion != null && activity.currentQuestion.getScore() == 4) {
            String answerInput = activity.answerInput.getText().toString();
            if (answerInput != null && !answerInput.equals("")) {
                activity.blankAnswers.put(activity.currentQuestionId, answerInput);
            }
        }
        // Runs even when no question has loaded; the null check above guards only the answer save.
        ExamFavoriteActivity.showAnalysis(activity);
    }
}
