/*
 * Resolves each image tag of a question's HTML while Html.fromHtml runs in AnswerAdapter.getView.
 * For a .jpg or .png source, it ensures a local copy, decodes it at a quarter of its width and
 * height, shows it in the current row's questionImage, and makes a tap open it in TouchActivity.
 * Other sources yield the loading picture.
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

final class ImageBitmapGetter implements Html.ImageGetter {
	final AnswerAdapter adapter;
	
	ImageBitmapGetter(AnswerAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (source.endsWith(".jpg") || source.endsWith(".png")) {
			// The local name is the part after the last '/'; a source ending in /q/b7.jpg becomes
			// b7.jpg in the image directory.
			String path = Environment.getExternalStorageDirectory()
					+ File.separator + UrlConfig.getImageDir() + File.separator
					+ source.substring(source.lastIndexOf("/") + 1, source.length());

			File file = new File(path);
			// Downloads only when the file is missing, so a cached file is reused across rows.
			if (!file.exists()) {
				AnswerAdapter.downloadImage(source, path);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			 adapter.bitmap = BitmapFactory.decodeFile(path, options);
			// adapter.holder must already be this row's holder; a later image in the same question
			// replaces the earlier one.
			adapter.holder.questionImage.setVisibility(View.VISIBLE);
			adapter.holder.questionImage
					.setImageBitmap(adapter.bitmap);
			adapter.holder.questionImage
					.setOnClickListener(new ImageBitmapClickListener(this,
							path));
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
