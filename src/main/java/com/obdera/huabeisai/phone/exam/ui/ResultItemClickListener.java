/*
 * Returns the tapped question id to the screen that started ExamRecordResultActivity for a result,
 * then closes this screen.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class ResultItemClickListener implements AdapterView.OnItemClickListener {
	final ExamRecordResultActivity activity;
	
	ResultItemClickListener(ExamRecordResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Adapter items must be Integer ids; a null item would throw when putInt unboxes it.
		Integer questionId = (Integer) parent.getAdapter().getItem(position);
		
	    Intent intent = new Intent();
 
	    Bundle bundle = new Bundle();		
		bundle.putInt("questionId", questionId);
		intent.putExtras(bundle);
		
		// The result is set before finish so that it reaches the caller with RESULT_OK.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
