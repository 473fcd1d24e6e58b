package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class MenuSecondOptionListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuSecondOptionListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.openBuildingDatabase();
	}

}
