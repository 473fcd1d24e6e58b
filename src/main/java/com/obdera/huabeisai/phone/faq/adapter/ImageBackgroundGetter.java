/*
 * Resolves each image tag of an answer's HTML while Html.fromHtml runs in AnswerAdapter.getView.
 * For a .jpg or .png source, it ensures a local copy, decodes it at a quarter of its width and
 * height, sets it as the background of the current row's answerImage, and makes a tap open it in
 * TouchActivity. Other sources yield the loading picture.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.File;

final class ImageBackgroundGetter implements Html.ImageGetter {
	final AnswerAdapter adapter;
	
	ImageBackgroundGetter(AnswerAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (source.endsWith(".jpg") || source.endsWith(".png")) {
			// The file name is the part after the last '/'; a source ending in /files/a1.png is
			// stored as a1.png in the image directory. Sources with the same file name share one
			// file.
			String path = Environment.getExternalStorageDirectory()
					+ File.separator + UrlConfig.getImageDir() + File.separator
					+ source.substring(source.lastIndexOf("/") + 1, source.length());
			File file = new File(path);
			// Downloads only when no local file exists. After a failed download, decodeFile finds
			// nothing and returns null.
			if (!file.exists()) {
				AnswerAdapter.downloadImage(source, path);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			adapter.bitmap = BitmapFactory.decodeFile(path, options);
			BitmapDrawable background = new BitmapDrawable(adapter.bitmap);
			// adapter.holder is the row being built, so this must run inside getView after the
			// holder is set. With several images, each call replaces the previous background.
			adapter.holder.answerImage
					.setVisibility(View.VISIBLE);
			adapter.holder.answerImage.setBackgroundDrawable(background);
			adapter.holder.answerImage
					.setOnClickListener(new ImageBackgroundClickListener(
							this, path));
			adapter.bitmap=null;
			drawable = new BitmapDrawable(adapter.bitmap);
		}
		else {
			adapter.bitmap = BitmapFactory.decodeResource(
					adapter.context.getResources(), R.drawable.loading_pic_);
			drawable = new BitmapDrawable(adapter.bitmap);
		}
		return drawable;
	}
}
