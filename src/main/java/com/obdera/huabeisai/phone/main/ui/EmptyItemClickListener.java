/*
 * Item-click listener for a MenuActivity list. Its handler has an empty body, so taps on items
 * have no effect, and the stored activity is never read.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener {
	final MenuActivity activity;

	EmptyItemClickListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	// 点击事件，不做任何事
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
	}

}
