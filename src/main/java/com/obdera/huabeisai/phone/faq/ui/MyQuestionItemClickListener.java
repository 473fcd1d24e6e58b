/*
 * Opens QuestionActivity for the tapped entry in MyAskQuestionsListActivity, with request code 0.
 * It passes the question, its user name as the title and the noFreeQuota flag as freeIsNull.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MyQuestionItemClickListener implements AdapterView.OnItemClickListener {
	final MyAskQuestionsListActivity activity;

	MyQuestionItemClickListener(MyAskQuestionsListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		Intent intent = new Intent(this.activity, QuestionActivity.class);
		// position indexes questions directly, in adapter order.
		intent.putExtra("question",
				this.activity.questions.get(position));
		intent.putExtra("title",
				this.activity.questions.get(position).getUserName());
		intent.putExtra("freeIsNull", this.activity.noFreeQuota);
		this.activity.startActivityForResult(intent, 0);
	}
    
}
