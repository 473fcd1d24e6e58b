/*
 * Toggles whether the question shown in ExamRecordActivity is a favorite, writing through ExamDao
 * and swapping collectButton's background and the toast to match.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.exam.dao.ExamDao;

final class RecordFavoriteClickListener implements View.OnClickListener {
	final ExamRecordActivity activity;
	
	RecordFavoriteClickListener(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SQLiteDatabase database = activity.database;
		// questionIndex must be a valid index into questionIds, or get throws
		// IndexOutOfBoundsException.
		int questionId = activity.questionIds.get(activity.questionIndex);
		if (!ExamDao.isFavorite(database, questionId)) {
			// The stored favorite carries the course, chapter, question, user and parent question
			// ids, so all of them must be set on the activity before a tap.
			ExamDao.insertFavorite(activity.database, activity.siteCourseId, activity.chapterId, activity.questionIds.get(activity.questionIndex), activity.app.getUserId(), activity.parentQuestionId);
			activity.collectButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite));
			Toast.makeText(activity.getApplicationContext(), R.string.exam_favorite_succ_msg, Toast.LENGTH_SHORT).show();
		} else {
			// Removal is keyed by question id only.
			ExamDao.deleteFavorite(activity.database, activity.questionIds.get(activity.questionIndex), activity.parentQuestionId);
			// favorite_cancel is the not-favorite look, the mirror of favorite above.
			activity.collectButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.favorite_cancel));
			Toast.makeText(activity.getApplicationContext(), R.string.exam_cancel_favorite_succ_msg, Toast.LENGTH_SHORT).show();
		}
	}
}
