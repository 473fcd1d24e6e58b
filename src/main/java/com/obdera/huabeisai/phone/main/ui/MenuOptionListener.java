package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class MenuOptionListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuOptionListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.openHuashiju();
	}

}
