/*
 * Loads images for Html-rendered exam text, reading a URL stream when the source contains "http"
 * and a file path otherwise. Each image is scaled to one and a half times its intrinsic size. When
 * an image is wider than any seen before, the activity's question and material views are widened
 * to fit it.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class ExamImageGetter implements Html.ImageGetter {
	final ExamActivity activity;

	// images are shown at one and a half times their size; the views are widened to fit
	@Override
	public final Drawable getDrawable(String src) {
		Drawable drawable = null;
		if (src.contains("http")) {
			try (InputStream is = new URL(src).openStream()) {
				drawable = Drawable.createFromStream(is, "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(src);
		}
		if (drawable != null) {
			// Integer math: an intrinsic width of 101 gives 303 / 2 = 151.
			int width = 3 * drawable.getIntrinsicWidth() / 2;
			int height = 3 * drawable.getIntrinsicHeight() / 2;
			drawable.setBounds(0, 0, width, height);
			// layoutWidth only grows, so the views never shrink, and both views get 30 pixels
			// beyond the image width.
			if (width > activity.layoutWidth) {
				activity.layoutWidth = width;
				activity.layoutParams = activity.questionView.getLayoutParams();
				activity.layoutParams.width = width + 30;
				activity.questionView.setLayoutParams(activity.layoutParams);
				activity.layoutParams = activity.materialView.getLayoutParams();
				activity.layoutParams.width = width + 30;
				activity.materialView.setLayoutParams(activity.layoutParams);
			}
		}
		return drawable;
	}

	ExamImageGetter(ExamActivity activity) {
		this.activity = activity;
	}
}
