/*
 * Supplies an ExpandableListView with question groups and their entries from two parallel lists.
 * groups holds each group's title, and children holds that group's child strings at the same
 * index. Group rows show the title as plain text with an icon that follows the expanded state,
 * while child rows render their string as HTML. Both kinds of row cache their views in a
 * FaqGroupViewHolder stored as the view's tag.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;

import java.util.List;

/**
 * 提问列表Adapter
 */
public final class FaqExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Every index of groups needs an entry in children, or getChildrenCount and getChildView throw
	 * IndexOutOfBoundsException.
	 */
	private List<String> groups;
	private List<List<String>> children;
	private LayoutInflater inflater;
	private Context context;

	public FaqExpandableAdapter(Context context, List<String> groups,
			List<List<String>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so a child id is unique only within its group.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_child, null);
		}
		// A recycled view keeps its holder, while a new view gets a holder built once, so
		// findViewById is not repeated on every bind.
		FaqGroupViewHolder holder = (FaqGroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new FaqGroupViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_child);
			convertView.setTag(holder);
		}

		// Child strings go through Html.fromHtml, so markup such as <b> is shown as styling rather
		// than as literal text.
		holder.textView.setText(Html.fromHtml(children.get(groupPosition).get(
				childPosition)));
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_parent, null);
		}
		FaqGroupViewHolder holder = (FaqGroupViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new FaqGroupViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.text_parent);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.group_image);
			convertView.setTag(holder);
		}
		// group_close is shown while the group is collapsed and group_expand while it is expanded.
		// The image is set on every bind because a recycled view carries the previous group's
		// state.
		if (!isExpanded) {
			holder.imageView.setImageResource(R.drawable.group_close);
		} else {
			holder.imageView.setImageResource(R.drawable.group_expand);
		}
		holder.textView.setText(groups.get(groupPosition));
		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
