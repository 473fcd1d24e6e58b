/*
 * Submit button handler for the exam: it saves a typed answer for the current question, then
 * either warns that nothing has been answered or opens the finish dialog through showFinishDialog.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

import com.obdera.lib.ui.ToastUtils;

/**
 * 提交试题监听器
 */

final class SubmitClickListener implements android.view.View.OnClickListener {
    final ExamActivity activity;

    SubmitClickListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    // 点击事件
    public final void onClick(View view) {
        if (activity.currentQuestion != null && activity.currentQuestion.getScore() == 4) {
            String answerInput = activity.answerInput.getText().toString();
            if (answerInput != null && !answerInput.equals("")) {
                activity.blankAnswers.put(activity.currentQuestionId, answerInput);
            }
        }
        // When both maps are empty, no option was chosen and no answer was typed anywhere, so the
        // toast asks the user to answer before submitting.
        if (activity.selectedOptionsByQuestion.size() <= 0 && activity.blankAnswers.size() <= 0) {
            ToastUtils.show(activity.getApplicationContext(),
                    "本试卷您没有答题，请答题后再提交答题");
        } else {
            activity.showFinishDialog();
        }
    }
}
