/*
 * Click listener that acts only while page 0 is shown: it flips to the next page, shows the left
 * and paper buttons, and hides the right button.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class ShowPaperListener implements View.OnClickListener {
	final Player context;

	ShowPaperListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		if (context.pageFlipper.getDisplayedChild() == 0) {
			context.showNextPage();
			context.pageLeftButton.setVisibility(View.VISIBLE);
			context.pageRightButton.setVisibility(View.GONE);
			context.paperNavButton.setVisibility(View.VISIBLE);
		}
	}
}
