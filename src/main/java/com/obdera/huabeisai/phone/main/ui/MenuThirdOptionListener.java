package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class MenuThirdOptionListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuThirdOptionListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.openLearningReport();
	}

}
