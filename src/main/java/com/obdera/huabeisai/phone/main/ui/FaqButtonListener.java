/*
 * Button handler that calls openFaq on the MenuActivity given at construction, ignoring the
 * clicked view.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class FaqButtonListener implements View.OnClickListener {
	final MenuActivity activity;

	FaqButtonListener(MenuActivity paramMenuActivity) {
		activity = paramMenuActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.openFaq();
	}

}
