/*
 * Handles taps in the draft list. In browse mode the tapped draft opens in AskActivity for
 * editing, with request code 1. In mark mode the tapped position is toggled in
 * DraftActivity.selection and the list is redrawn.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class DraftItemClickListener implements AdapterView.OnItemClickListener {
	final DraftActivity activity;

	DraftItemClickListener(DraftActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (this.activity.markMode == 0) {
			Intent intent = new Intent(this.activity.context, AskActivity.class);
			intent.putExtra("question",
					this.activity.drafts.get(position));
			this.activity.startActivityForResult(intent, 1);
		} else {
			// selection is created lazily, on the first mark.
			if (this.activity.selection == null){
				this.activity.selection = new ArrayList<Integer>();
			}
			if (this.activity.selection.contains(Integer.valueOf(position))) {
				this.activity.selection.remove(Integer.valueOf(position));
			} else {
				this.activity.selection.add(Integer.valueOf(position));
			}
			this.activity.loadDrafts();
		}

	}
}
