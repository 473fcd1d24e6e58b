/*
 * Supplies drawables for img tags when option HTML is rendered. A source containing "http" is
 * fetched over the network, and any other source is read as a file path.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

/**
 * 答案图片下载类
 * 
 * 
 */
final class ImageGetterImpl implements Html.ImageGetter {
    final OptionAdapter owner;

    ImageGetterImpl(OptionAdapter adapter) {
        this.owner = adapter;
    }

    public final Drawable getDrawable(String url) {
        Drawable drawable = null;
        if (url.contains("http")) {
            try (InputStream stream = new URL(url).openStream()) {
                drawable = Drawable.createFromStream(stream, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            drawable = Drawable.createFromPath(url);
        }
        if (drawable != null) {
            // Bounds are scaled to 1.5 times the intrinsic size, so a 40x20 image becomes 60x30.
            drawable.setBounds(0, 0, 3 * drawable.getIntrinsicWidth() / 2,
                    3 * drawable.getIntrinsicHeight() / 2);
        }
        return drawable;
    }
}
