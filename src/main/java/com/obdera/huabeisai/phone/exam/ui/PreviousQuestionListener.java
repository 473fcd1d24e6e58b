/*
 * Steps ExamActivity back one question, keeping any non-empty typed answer for the current
 * question in blankAnswers before the view changes.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.Toast;
import com.obdera.huabeisai.phone.R;

/**
 * 上一题事件监听器
 * */

final class PreviousQuestionListener implements android.view.View.OnClickListener {
    final ExamActivity activity;

    PreviousQuestionListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    // 监听点击事件
    public final void onClick(View view) {
        if (activity.currentQuestion != null && activity.currentQuestion.getScore() == 4) {
            String s = activity.answerInput.getText().toString();
            if (s != null && !s.equals("")) {
                activity.blankAnswers.put(activity.currentQuestionId, s);
            }
        }
        // An index of 0 or below, or one at or past the list size, gives the no-previous toast;
        // otherwise, for example, index 4 becomes 3 and that question id is shown.
        if (activity.questionIds.size() <= activity.questionIndex || activity.questionIndex <= 0) {
            Toast.makeText(activity.getApplicationContext(), R.string.exam_previous_no_question, Toast.LENGTH_SHORT).show();
        } else {
            activity.questionIndex = activity.questionIndex - 1;
            activity.currentQuestionId = (Integer) activity.questionIds.get(activity.questionIndex);
            activity.showQuestion(activity.currentQuestionId);
        }
    }
}
