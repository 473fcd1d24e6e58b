/*
 * Supplies images for Html-rendered text on the mistakes screen. A source containing "http" is
 * downloaded, and any other source is read as a file path. The drawable is scaled to 1.5 times its
 * intrinsic size. When it is wider than any image so far, the question and material views are
 * widened to fit it.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

/**
 * (错题集获取图片)
 */

final class MistakeImageGetter implements Html.ImageGetter {
    final ExamMistakeActivity activity;

    MistakeImageGetter(ExamMistakeActivity examMistakeActivity) {
        this.activity = examMistakeActivity;
    }

    // 获取到图片
    public final Drawable getDrawable(String source) {
        Drawable drawable;
        if (source.contains("http")) {
            try (InputStream stream = new URL(source).openStream()) {
                drawable = Drawable.createFromStream(stream, "");
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        } else {
            drawable = Drawable.createFromPath(source);
        }
        if (drawable != null) {
            // Example: a 100x40 image gets bounds of 150x60; integer division truncates, so a
            // width of 101 becomes 151.
            int width = drawable.getIntrinsicWidth() * 3 / 2;
            int height = drawable.getIntrinsicHeight() * 3 / 2;
            drawable.setBounds(0, 0, width, height);
            // layoutWidth holds the widest scaled image so far, so the views only grow; a 150-wide
            // image sets both view widths to 180.
            if (width > activity.layoutWidth) {
                activity.layoutWidth = width;
                activity.layoutParams = activity.questionView.getLayoutParams();
                activity.layoutParams.width = 30 + width;
                activity.questionView.setLayoutParams(activity.layoutParams);
                activity.layoutParams = activity.materialView.getLayoutParams();
                activity.layoutParams.width = 30 + width;
                activity.materialView.setLayoutParams(activity.layoutParams);
            }
            return drawable;
        } else {
            return drawable;
        }
    }
}
