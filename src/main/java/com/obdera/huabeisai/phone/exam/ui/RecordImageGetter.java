/*
 * Html.ImageGetter for ExamRecordActivity: loads each image source from the network when it
 * contains http and from a file path otherwise, scales it by 1.5, and widens the index and
 * material views when an image needs more room.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

final class RecordImageGetter implements Html.ImageGetter {

	final ExamRecordActivity activity;
	
	RecordImageGetter(ExamRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		
		if (source.contains("http")) {
			try (InputStream stream = new URL(source).openStream()) {
				// try-with-resources closes the stream even if decoding fails; any exception
				// yields null.
				drawable = Drawable.createFromStream(stream, "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		
		if (drawable == null) {
			return null;
		}
		
		// images are shown at 1.5x; widen both containers when an image is wider than any before
		if (drawable.getIntrinsicWidth() * 3 / 2 > activity.contentWidth) {
			// Integer math: a 101-pixel-wide image gives 303/2 = 151.
			activity.contentWidth = drawable.getIntrinsicWidth() * 3 / 2;
			
			activity.layoutParams = activity.indexView.getLayoutParams();
			// Both views get contentWidth plus 30, so 151 becomes 181; layoutParams is reused for
			// each view in turn.
			activity.layoutParams.width = activity.contentWidth + 30;
			activity.indexView.setLayoutParams(activity.layoutParams);
			
			activity.layoutParams = activity.materialView.getLayoutParams();
			activity.layoutParams.width = activity.contentWidth + 30;
			activity.materialView.setLayoutParams(activity.layoutParams);
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
		return drawable;
	}
}
