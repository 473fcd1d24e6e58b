/*
 * Group click handler for the record list. It does nothing and returns false, so the list expands
 * and collapses groups in the default way.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

final class RecordGroupClickListener implements OnGroupClickListener {
	final RecordActivity activity;
	RecordGroupClickListener(RecordActivity activity) {
	this.activity =activity;
	}
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}
}
