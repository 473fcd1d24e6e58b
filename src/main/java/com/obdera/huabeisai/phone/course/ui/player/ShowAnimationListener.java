/*
 * Animation listener that makes its view visible only once the animation ends, so the view keeps
 * its earlier visibility while animating; start and repeat do nothing.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;
import android.view.animation.Animation;

public final class ShowAnimationListener implements Animation.AnimationListener {
	private View view;

	public ShowAnimationListener(View view) {
		this.view = view;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		// 显示视图
		view.setVisibility(View.VISIBLE);
	}
}
