/*
 * Opens TouchActivity for the answer image at the stored local path, using the adapter's context
 * reached through the getter that created this listener.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.huabeisai.phone.faq.ui.TouchActivity;

final class ImageBackgroundClickListener implements View.OnClickListener {
	
	private final String path;
	final ImageBackgroundGetter owner;
	
	ImageBackgroundClickListener(ImageBackgroundGetter owner, String path) {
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
