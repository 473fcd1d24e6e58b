/*
 * Binds CoursewareVideo items to rows showing the title, a percentage computed from getOrder and
 * getLength, the length in minutes and a status icon. Items and the Integer list of selected
 * positions are held by reference and read on every getView; mode 1 swaps the status icon for a
 * selection mark.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.util.DateUtil;

import java.util.List;
import com.obdera.huabeisai.phone.R;

public final class DownloadListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutId;
	private List items;
	private int mode;
	private List selectedPositions;

	public DownloadListAdapter(Context context, List items, int mode,
			List selectedPositions) {
		this.inflater = LayoutInflater.from(context);
		layoutId = R.layout.course_history_cware_item;
		this.items = items;
		this.mode = mode;
		this.selectedPositions = selectedPositions;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		Object obj = null;
		if (position < items.size()) {
			obj = items.get(position);
		}
		return obj;
	}

	/**
	 * Id is the position, or 0 past the end.
	 */
	public final long getItemId(int position) {
		int i = 0;
		if (position < items.size()) {
			i = position;
		}
		return i;
	}

	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public final View getView(int position, View view, ViewGroup parent) {
		CoursewareVideo cw = (CoursewareVideo) items.get(position);

		if (view == null) {
			view = inflater.inflate(layoutId, null);
		}

		DownloadListHolder holder = null;
		if (view.getTag() instanceof DownloadListHolder) {
			holder = (DownloadListHolder) view.getTag();
		}
		if (holder == null) {
			holder = new DownloadListHolder(this);
			view.setTag(holder);
			holder.statusIcon = ((ImageView) view
					.findViewById(R.id.image_status));
			holder.titleView = ((TextView) view
					.findViewById(R.id.tv_video_name));
			holder.percentView = ((TextView) view
					.findViewById(R.id.percentTextView));
			holder.durationView = ((TextView) view
					.findViewById(R.id.lengthTextView));
		}
		holder.titleView.setText(cw.getTitle());
		// Integer division by 1000 drops the remainder, e.g. an order of 90500 gives 90.
		int progress = cw.getOrder() / 1000;
		// A length of zero or less skips the division, so no divide by zero can occur, and shows
		// 0% and 未知 instead.
		if (cw.getLength() > 0) {
			// Truncated percentage, e.g. 90 * 100 / 180 = 50; anything above 99 is then capped, so
			// a value past the length still reads 100%.
			int percent = progress * 100 / cw.getLength();
			//临界情况
			if (percent > 99)
				percent = 100;
			holder.percentView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
			holder.durationView.setText(String.valueOf(DateUtil.toMinutes(cw
					.getLength()))+"分钟");
		} else {
			holder.percentView.setText("0%");
			holder.durationView.setText("未知");
		}
		try {
			// 设置图标
			holder.statusIcon.setImageResource(R.drawable.dot1);
			if (this.mode == 1) {
				if (this.selectedPositions != null
						&& selectedPositions.contains(position)) {
					holder.statusIcon.setImageResource(R.drawable.icon_selected);
				} else {
					holder.statusIcon
							.setImageResource(R.drawable.icon_notselect);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
