/*
 * Feeds an expandable list with Course groups and their Courseware children, where entry g of
 * children is the List of children for group g. Each row keeps a ChapterHolder as its tag; group
 * rows fill title and arrow, child rows fill title and open icon. Both lists are held by
 * reference, so changes show on the next redraw.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;

import java.util.List;
import com.obdera.huabeisai.phone.R;

public final class ExpandableChapterAdapter extends BaseExpandableListAdapter {
	private List groups;// 父项数据
	/**
	 * Must hold one List per group, in the same order as groups; getChildrenCount and getChild
	 * index it by group position.
	 */
	private List children; // 子项数据
	private LayoutInflater inflater;// 转换器
	private Context context;// 上下文

	public ExpandableChapterAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		inflater = LayoutInflater.from(this.context);
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) this.children.get(groupPosition)).get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; with hasStableIds true they identify an item only while the
		// lists keep their order.
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		if (view == null) {
			view = this.inflater.inflate(R.layout.course_course_child_item, null);
		}
		// Cast without a type check: a recycled view must have no tag or a ChapterHolder,
		// otherwise a ClassCastException is thrown.
		ChapterHolder holder = (ChapterHolder) view.getTag();
		if (holder == null) {
			holder = new ChapterHolder(this);
			holder.titleView = ((TextView) view
					.findViewById(R.id.titleTextView));
			holder.checkIcon = ((ImageView) view
					.findViewById(R.id.openImageView));
			holder.sizeView = ((TextView) view
					.findViewById(R.id.totalSizeTextView));
			view.setTag(holder);
		}
		Courseware courseware = (Courseware) ((List) this.children
				.get(groupPosition)).get(childPosition);
		holder.titleView.setText(courseware.getName());
		// INVISIBLE hides the open icon only for the exact string 0 and keeps its space in the
		// row; null shows it.
		if ("0".equals(courseware.getMobileOpen())) {
			holder.checkIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.checkIcon.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((List) this.children.get(groupPosition)).size();
	}

	public final Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		Course course = (Course) this.groups.get(groupPosition);
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.course_course_group_item, null);
		}
		ChapterHolder holder = (ChapterHolder) view.getTag();
		if (holder == null) {
			holder = new ChapterHolder(this);
			holder.titleView = ((TextView) view
					.findViewById(R.id.titleTextView));
			holder.arrowIcon = ((ImageView) view
					.findViewById(R.id.imageView));
			view.setTag(holder);
		}
		holder.titleView.setText(course.getName());
		// Collapsed groups show the right arrow, expanded ones the down arrow.
		if (!isExpanded) {
			holder.arrowIcon.setImageResource(R.drawable.arrow_right);
		} else {
			holder.arrowIcon.setImageResource(R.drawable.arrow_down);
		}
		return view;
	}

	public final boolean hasStableIds() {
		return true;
	}

	/**
	 * Every child can be clicked or selected.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
