/*
 * Binds CoursewareVideo items to simple rows of title and length in minutes, reading the caller's
 * list by reference on each call.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.util.DateUtil;

import java.util.List;
import com.obdera.huabeisai.phone.R;

public final class LessonListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public LessonListAdapter(Context context, List list){
		inflater = LayoutInflater.from(context);
		this.items = list;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		// Positions past the end give null instead of an exception.
		return position < items.size() ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		// Id is the position, or 0 past the end.
		return position < items.size() ? position : 0;
	}

	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public final View getView(int position, View view, ViewGroup parent) {
		// The item is fetched before the view, so an out-of-range position fails before any
		// inflation.
		CoursewareVideo video = (CoursewareVideo) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.player_video_item, null);
		}

		LessonHolder holder = null;
		// A view whose tag is not a LessonHolder gets a fresh holder rather than a failing cast.
		if (view.getTag() instanceof LessonHolder) {
			holder = (LessonHolder) view.getTag();
		}

		if (holder == null) {
			holder = new LessonHolder();
			view.setTag(holder);
			holder.titleView = ((TextView) view
					.findViewById(R.id.titleTextView));
			holder.durationView = ((TextView) view
					.findViewById(R.id.lengthTextView));
		}
		holder.titleView.setText(video.getTitle());
		// A length of zero or less shows the unknown label. Otherwise the length is converted with
		// DateUtil.toMinutes.
		if (video.getLength() > 0) {
			holder.durationView.setText(String.valueOf(DateUtil.toMinutes(video.getLength()))+"分钟");
		}else{
			holder.durationView.setText("未知");
		}
		return view;
	}

}
