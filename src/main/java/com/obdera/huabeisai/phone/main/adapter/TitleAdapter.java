/*
 * Shows one title TextView per item, reading each item as a Map and displaying its "title" value.
 * getItem and getItemId return fixed values, so the rows depend on getView alone.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;

import java.util.List;
import java.util.Map;

/**
 * 状态页标题栏
 */
public final class TitleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public TitleAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder holder;
		// A holder is built only for a freshly inflated view; a recycled view brings its holder in
		// the tag.
		if (null == convertView) {
			holder = new TitleViewHolder();
			convertView = inflater.inflate(R.layout.status_course_title_item,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.course_title);
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		// Each item must be a Map whose "title" value is a String; a missing key gives null, which
		// setText shows as empty text.
		holder.textView.setText((String) ((Map) items.get(position))
				.get("title"));
		return convertView;
	}
}
