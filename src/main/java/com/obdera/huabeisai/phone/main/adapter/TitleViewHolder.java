/*
 * Caches the title row's TextView between bindings of a recycled view.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.widget.TextView;

/**
 * 状态页标题栏
 */
final class TitleViewHolder {

	public TextView textView;

}
