package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.exam.model.AnswerRecord;

import java.util.ArrayList;

/**
 * 选择答案(收藏)事件监听器
 */

final class FavoriteItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {
    final ExamFavoriteActivity activity;

    FavoriteItemClickListener2(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l1) {
        // Taps are ignored after submission.
        if (!activity.submitted) {
            // For kinds 1 and 3 only one option is kept. The previous option is reset to 0, the
            // list is replaced by a one-element list, and the tapped option is marked 3.
            if (activity.currentQuestion.getScore() == 1 || activity.currentQuestion.getScore() == 3) {
                if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null)
                    ((AnswerRecord) activity.options.get(((Integer) ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).get(0)).intValue()))
                            .setScore(0);
                ArrayList arraylist = new ArrayList();
                arraylist.add(Integer.valueOf(i));
                activity.selectedOptionsByQuestion.put(activity.currentQuestionId, arraylist);
                ((AnswerRecord) activity.options.get(i)).setScore(3);
            } else if (activity.currentQuestion.getScore() == 2) {
                // For kind 2 the tap toggles the option. remove(Integer.valueOf(i)) removes by
                // value, not by position. Unselecting every option leaves an empty list in the
                // map.
                if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null) {
                    if (((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(Integer.valueOf(i))) {
                        ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).remove(Integer.valueOf(i));
                        ((AnswerRecord) activity.options.get(i)).setScore(0);
                    } else {
                        ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).add(Integer.valueOf(i));
                        ((AnswerRecord) activity.options.get(i)).setScore(3);
                    }
                } else {
                    // The first pick for this question creates its list.
                    ArrayList arraylist1 = new ArrayList();
                    arraylist1.add(Integer.valueOf(i));
                    activity.selectedOptionsByQuestion.put(activity.currentQuestionId, arraylist1);
                    ((AnswerRecord) activity.options.get(i)).setScore(3);
                }
            }
            activity.optionAdapter.notifyDataSetChanged();
        }
    }
}
