/*
 * Advances like NextQuestionListener, saving a typed answer and then showing the next question,
 * but at the end of the list it does nothing instead of showing a toast.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * 下一题事件事件监听器（无提示）
 */

final class NextQuestionSilentListener implements android.view.View.OnClickListener {
    final ExamActivity activity;

    NextQuestionSilentListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    // 监听事件
    public final void onClick(View view) {
        if (activity.currentQuestion != null && activity.currentQuestion.getScore() == 4) {
            String answer = activity.answerInput.getText().toString();
            if (answer != null && !answer.equals("")) {
                activity.blankAnswers.put(activity.currentQuestionId, answer);
            }
        }
        // Moves only when index+1 is a valid position; for example, with 3 ids, indexes 0 and 1
        // advance, while index 2 stays put without any message.
        if (activity.questionIds.size() > activity.questionIndex + 1 && activity.questionIndex + 1 > 0) {
            activity.questionIndex = activity.questionIndex + 1;
            activity.currentQuestionId = (Integer) activity.questionIds.get(activity.questionIndex);
            activity.showQuestion(activity.currentQuestionId);
        }
    }
}
