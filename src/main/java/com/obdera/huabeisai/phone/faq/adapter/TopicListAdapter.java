/*
 * Lists questions as topic_item rows, inflating a new row and holder on every getView call. Rows
 * alternate white and list_bg backgrounds. Each row shows the user name, the first 11 characters
 * of the creation time and the title, with an answered icon when the sort number is positive and a
 * conversation icon otherwise. Count and items come from items.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.model.Question;

import java.util.List;

public final class TopicListAdapter extends BaseAdapter {
	
	private List items;
	public List filteredItems = null;
	private LayoutInflater inflater;
	
	public TopicListAdapter(Context context, List items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a row is inflated on each call, so no recycled state carries
		// over.
		convertView = inflater.inflate(R.layout.topic_item, null);
		// 奇偶行使用不同的背景
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.white);
		}
		else {
			convertView.setBackgroundResource(R.color.list_bg);
		}
		TopicItemHolder holder = new TopicItemHolder();
			holder.subject = (TextView) convertView
					.findViewById(R.id.topic_subject);
			holder.date = (TextView) convertView.findViewById(R.id.topic_date);
			holder.title = (TextView) convertView
					.findViewById(R.id.topic_title);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.topic_status_icon);
		// A sort number above 0 picks the answered icon; 0 or below picks the conversation icon.
		if (((Question)items.get(position)).getSortNo() > 0) {
			holder.statusIcon
					.setImageResource(R.drawable.faq_status_answered);
		}
		else {
			holder.statusIcon
					.setImageResource(R.drawable.faq_status_conversation);
		}
		Question current = (Question) items.get(position);
		holder.subject.setText(current.getUserName());
		// The creation time needs at least 11 characters, or substring throws.
		String datetime = current.getCreateTime().substring(0, 11);
		holder.date.setText(datetime);
		holder.title.setText(current.getTitle());
		return convertView;
	}
	
}
