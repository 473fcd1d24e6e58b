/*
 * Records the options a user taps on a favorite question before submission. Selections are kept in
 * two places that must change together: activity.selectedOptionsByQuestion maps currentQuestionId
 * to a list of option positions, and each AnswerRecord in activity.options carries score 3 when
 * chosen and 0 when not. The adapter redraws from those scores, so a change to only one store
 * leaves the list and the map disagreeing.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.exam.model.AnswerRecord;

import java.util.ArrayList;

/**
 * 选择答案(收藏)事件监听器
 */

final class FavoriteOptionClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ExamFavoriteActivity activity;

    FavoriteOptionClickListener(ExamFavoriteActivity favoriteActivity) {
        this.activity = favoriteActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored after submission.
        if (!activity.submitted) {
            // For kinds 1 and 3 only one option is kept. The previous option is reset to 0, the
            // list is replaced by a one-element list, and the tapped option is marked 3.
            if (activity.currentQuestion.getScore() == 1 || activity.currentQuestion.getScore() == 3) {
                // Element 0 is the earlier pick: with [2] stored, tapping 4 resets option 2 to 0,
                // stores [4] and marks option 4. Tapping the already chosen option resets and
                // re-marks it, so it stays selected.
                if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null)
                    ((AnswerRecord) activity.options.get(((Integer) ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).get(0)).intValue()))
                            .setScore(0);
                ArrayList selected = new ArrayList();
                selected.add(Integer.valueOf(position));
                activity.selectedOptionsByQuestion.put(activity.currentQuestionId, selected);
                ((AnswerRecord) activity.options.get(position)).setScore(3);
            } else if (activity.currentQuestion.getScore() == 2) {
                // For kind 2 the tap toggles the option. remove(Integer.valueOf(position)) removes by
                // value, not by position. Unselecting every option leaves an empty list in the
                // map.
                if (activity.selectedOptionsByQuestion.get(activity.currentQuestionId) != null) {
                    // Example: with [1, 3] stored, tapping 3 leaves [1] and clears option 3;
                    // tapping 0 next gives [1, 0], kept in tap order.
                    if (((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).contains(Integer.valueOf(position))) {
                        ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).remove(Integer.valueOf(position));
                        ((AnswerRecord) activity.options.get(position)).setScore(0);
                    } else {
                        ((ArrayList) activity.selectedOptionsByQuestion.get(activity.currentQuestionId)).add(Integer.valueOf(position));
                        ((AnswerRecord) activity.options.get(position)).setScore(3);
                    }
                } else {
                    // The first pick for this question creates its list.
                    ArrayList selected = new ArrayList();
                    selected.add(Integer.valueOf(position));
                    activity.selectedOptionsByQuestion.put(activity.currentQuestionId, selected);
                    ((AnswerRecord) activity.options.get(position)).setScore(3);
                }
            }
            // Runs for every tap before submission, including kinds other than 1, 2 and 3, where
            // nothing was changed.
            activity.optionAdapter.notifyDataSetChanged();
        }
    }
}
