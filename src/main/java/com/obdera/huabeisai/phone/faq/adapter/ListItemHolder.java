/*
 * Caches one topic_list_item row's views for FaqListAdapter.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// 对应列表项的类
final class ListItemHolder {
	TextView title;
	TextView date;
	TextView info;
	public ImageView icon;
}
