package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * 答题咭事件监听器
 */

final class NavigateListener implements android.view.View.OnClickListener {
    final ExamActivity activity;

    NavigateListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    public final void onClick(View view) {
        // After submission this redisplays the current question instead of showing the answer and
        // analysis.
        if (activity.submitted) {
            activity.showQuestion(activity.currentQuestionId);
        } else {
            if (activity.currentQuestion != null && activity.currentQuestion.getScore() == 4) {
                String answer = activity.answerInput.getText().toString();
                if (answer != null && !answer.equals("")) {
                    activity.blankAnswers.put(activity.currentQuestionId, answer);
                }
            }
            // The answer and analysis show only once a question has been loaded.
            if (activity.currentQuestion != null)
                ExamActivity.showAnalysis(activity);
        }
    }
}
