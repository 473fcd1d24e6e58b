/*
 * Opens TouchActivity for the question image at the stored local path, using the adapter's context
 * reached through the getter that created this listener.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.huabeisai.phone.faq.ui.TouchActivity;

final class ImageBitmapClickListener implements View.OnClickListener {
	final ImageBitmapGetter owner;
	private final String path;
	
	ImageBitmapClickListener(ImageBitmapGetter owner, String path) {
		this.owner = owner;
		this.path = path;
	}
	
	@Override
	public final void onClick(View v) {
		Intent i = new Intent(owner.adapter.context, TouchActivity.class);
		i.putExtra("path", path);
		owner.adapter.context.startActivity(i);
	}
}
