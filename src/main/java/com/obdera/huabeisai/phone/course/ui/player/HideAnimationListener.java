/*
 * Animation listener that, when the animation ends, clears the animation from the view and then
 * makes the view invisible while keeping its layout space; start and repeat do nothing.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
	private View view;

	public HideAnimationListener(View view) {
		this.view = view;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		// 隐藏视图
		view.setVisibility(View.INVISIBLE);
	}
}
