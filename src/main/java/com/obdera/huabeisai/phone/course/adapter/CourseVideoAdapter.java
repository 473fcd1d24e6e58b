/*
 * Binds CoursewareVideo items to rows showing a title, a type icon, a progress text and a left
 * icon. The item list and two Integer position lists, one highlighted and one selected, are held
 * by reference and read on each getView, so edits show after notifyDataSetChanged or setState.
 * Mode 1 turns the left icon into a selection mark; other modes show download state.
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

import java.util.List;
import com.obdera.huabeisai.phone.R;

public final class CourseVideoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int layoutId;
	private List items;
	private int mode;
	/**
	 * Checked with contains(position), which boxes the int, so entries must be Integer; null means
	 * nothing is selected.
	 */
	private List selectedPositions;
	/**
	 * Same Integer rule as selectedPositions; a null list highlights nothing.
	 */
	private List highlightedPositions;

	public CourseVideoAdapter(Context context, List items, int mode,
			List selectedPositions, List highlightedPositions) {
		this.inflater = LayoutInflater.from(context);
		layoutId = R.layout.course_download_cware_item;
		this.items = items;
		this.mode = mode;
		this.selectedPositions = selectedPositions;
		this.highlightedPositions = highlightedPositions;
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

	public final long getItemId(int position) {
		// The id is the position itself, or 0 past the end, where getItem returns null.
		int i = 0;
		if (position < items.size()) {
			i = position;
		}
		return i;
	}

	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/** 显示模式，1 为显示选择图标 */
	public final int getState() {
		return mode;
	}

	/**
	 * Redraws the visible rows so their left icons switch between download and selection images.
	 */
	public final void setState(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	public final View getView(int position, View view, ViewGroup parent) {
		CoursewareVideo cw = (CoursewareVideo) items.get(position);

		if (view == null) {
			view = inflater.inflate(layoutId, null);
		}

		VideoHolder holder = null;
		// A view whose tag is not a VideoHolder gets a fresh holder instead of a failing cast.
		if (view.getTag() instanceof VideoHolder) {
			holder = (VideoHolder) view.getTag();
		}
		if (holder == null) {
			holder = new VideoHolder(this);
			view.setTag(holder);
			holder.leftIcon = ((ImageView) view
					.findViewById(R.id.image_status));
			holder.titleView = ((TextView) view
					.findViewById(R.id.tv_video_name));
			holder.statusIcon = ((ImageView) view
					.findViewById(R.id.image_type));
			holder.percentView = ((TextView) view
					.findViewById(R.id.tv_size));
		}
		holder.titleView.setText(cw.getTitle());
		try {
			// -1 hides the type icon but keeps its space; 1 shows the audio image and 0 the video
			// image.
			if (cw.getProgress() == -1) {
				holder.statusIcon.setVisibility(View.INVISIBLE);
			} else if (cw.getProgress() == 1) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.icon_audio);
			} else if (cw.getProgress() == 0) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.icon_video);
			}
			// 设置进度
			if (cw.getScore() == 0) {
				if (cw.getProgress() == -1)
					holder.percentView.setText("未下载");
				else if (cw.getDownload() == 1) {
					holder.percentView.setText("100%");
				} else {
					holder.percentView.setText("0%");
				}
			} else if (cw.getScore() == cw.getStudyTime()) {
				// Score equal to study time shows the size in whole MB by integer division, e.g.
				// 104857600 / 1048576 = 100MB.
				holder.percentView.setText(new StringBuilder(String
						.valueOf(Integer.valueOf(cw.getStudyTime()) / 1048576))
						.append("MB").toString());
			} else {
				// Otherwise percent = score / (study time / 100), e.g. 52428800 / 1048576 = 50%. A
				// study time under 100 makes the divisor 0, so the division throws and the catch
				// shows 未下载.
				try {
					holder.percentView.setText(new StringBuilder(String
							.valueOf(Integer.valueOf(cw.getScore())
									/ (Integer.valueOf(cw.getStudyTime()) / 100)))
							.append("%").toString());
				} catch (Exception e) {
					e.printStackTrace();
					holder.percentView.setText("未下载");
				}
			}
			// 设置图标
			if (this.highlightedPositions != null
					&& this.highlightedPositions.contains(position)) {
				holder.leftIcon.setImageResource(R.drawable.icon_down);
			} else if (cw.getScore() != 0 && cw.getScore() == cw.getStudyTime()) {
				holder.leftIcon
						.setImageResource(R.drawable.icon_downed);
			} else if (cw.getDownload() == 1) {
				holder.leftIcon
						.setImageResource(R.drawable.icon_downed);
			} else {
				holder.leftIcon.setImageResource(R.drawable.icon_notdown);
			}
			// Runs after the download icon is chosen and overwrites it, so in this mode only
			// selected or not-selected images show.
			if (this.mode == 1) {
				if (this.selectedPositions != null
						&& selectedPositions.contains(position)) {
					holder.leftIcon.setImageResource(R.drawable.icon_selected);
				} else {
					holder.leftIcon
							.setImageResource(R.drawable.icon_notselect);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

}
