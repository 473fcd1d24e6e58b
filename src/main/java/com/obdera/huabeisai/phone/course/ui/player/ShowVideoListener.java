/*
 * Mirror of the paper listener: only while page 1 is shown, it flips pages, hides the left and
 * paper buttons, and shows the right one.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;

final class ShowVideoListener implements View.OnClickListener {
	final Player context;

	ShowVideoListener(Player player) {
		this.context = player;
	}

	public final void onClick(View v) {
		if (context.pageFlipper.getDisplayedChild() == 1) {
			context.showNextPage();
			context.pageLeftButton.setVisibility(View.GONE);
			context.pageRightButton.setVisibility(View.VISIBLE);
			context.paperNavButton.setVisibility(View.GONE);
		}
	}
}
