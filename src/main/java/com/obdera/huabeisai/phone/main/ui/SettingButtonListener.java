/*
 * Button handler that calls openSettings on the MenuActivity given at construction, whatever view
 * was clicked.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class SettingButtonListener implements View.OnClickListener {
	final MenuActivity activity;

	SettingButtonListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.openSettings();
	}

}
