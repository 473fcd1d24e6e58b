/*
 * Dialog handler that maps the tapped index to a photo source: index 0 starts a gallery pick, and
 * any other index calls AskActivity.takePhoto.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 照片来源选择监听器：0 从相册选取,1 拍照
 */
final class PhotoSourceListener implements DialogInterface.OnClickListener {

	final AskActivity activity;

	PhotoSourceListener(AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// 相册返回的图片在请求3中裁剪
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			try {
				// The picked image comes back to the activity's onActivityResult under request
				// code 3.
				activity.startActivityForResult(intent, 3);
			} catch (ActivityNotFoundException e) {
				// 没有可用的相册程序时忽略
			}
		} else {
			AskActivity.takePhoto(activity);
		}
	}

}
