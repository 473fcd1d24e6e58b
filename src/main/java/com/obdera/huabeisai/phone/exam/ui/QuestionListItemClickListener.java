/*
 * Returns the tapped question to the caller. The adapter item at the tapped position, an Integer,
 * goes into the result Intent under questionId with RESULT_OK, and then the list activity closes.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class QuestionListItemClickListener implements OnItemClickListener {

	final QuestionListActivity activity;
	QuestionListItemClickListener(QuestionListActivity activity) {
	this.activity =activity;
	}
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 返回所选题目的id
		int questionId = (Integer) ((Adapter) parent.getAdapter())
				.getItem(position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("questionId", questionId);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
