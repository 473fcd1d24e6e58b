/*
 * Holds the row views found once for a FAQ list row; child rows fill only textView.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 提问列表ViewGroupHolder
 */
final class FaqGroupViewHolder {

	public TextView textView;
	public ImageView imageView;

}
