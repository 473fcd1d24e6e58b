/*
 * Opens the URL of a tapped link with an ACTION_VIEW intent, using the context last stored by
 * HtmlContentAdapter. If no app can handle the URI, the exception is printed and the tap does
 * nothing.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

final class LinkClickableSpan extends ClickableSpan {
	private String url;

	LinkClickableSpan(String url) {
		this.url = url;
	}

	@Override
	public final void onClick(View widget) {
       Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
       try {
           HtmlContentAdapter.context.startActivity(intent);
       } catch (ActivityNotFoundException e) { // 相对链接或没有应用能打开的链接
           e.printStackTrace();
       }
	}
}
