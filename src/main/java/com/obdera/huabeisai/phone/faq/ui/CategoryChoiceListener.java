/*
 * Builds a new question for the chosen category and opens AskActivity for it with request code 1.
 * The tapped index picks a name from categories, and that name is looked up in
 * activity.categoryIds, so both must use the same names.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.huabeisai.phone.faq.model.Question;

/**
 * 问答分类选择监听器
 */
final class CategoryChoiceListener implements DialogInterface.OnClickListener {

	final MyCourseActivity activity;
	final String[] categories;
	final int majorId;
	final int courseId;

	CategoryChoiceListener(MyCourseActivity activity, String[] categories, int majorId, int courseId) {
		this.activity = activity;
		this.categories = categories;
		this.majorId = majorId;
		this.courseId = courseId;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 新提问：主贴id为0,课程即答疑板
		Question question = new Question();
		question.setMajorId(majorId);
		question.setBoardId(courseId);
		question.setCategoryId((Integer) activity.categoryIds.get(categories[which]));
		question.setTopicId(0);
		Intent intent = new Intent(activity, AskActivity.class);
		intent.putExtra("question", question);
		activity.startActivityForResult(intent, 1);
	}

}
