/*
 * Dispatches main-menu taps by list position to the practice, help and feedback screens. Positions
 * other than 0 to 2 fall through the switch and do nothing, so the menu's item order must match
 * these indexes.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuActivity activity;

	MenuItemClickListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	// 主菜单点击事件
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		switch (position) {
		case 0:
			activity.openPractice();
			break;

		case 1:
			activity.openHelp();
			break;

		case 2:
			MenuActivity.openFeedback(activity);
			break;
		}
	}
}
