/*
 * Caches the notice row's TextView so getView need not look it up again.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.widget.TextView;

/**
 * 通知列表详情
 */
final class HtmlViewHolder {

	public TextView textView;

}
