/*
 * Feeds an expandable list with majors as groups and, for each group, a list of courses as
 * children. The two lists are indexed in step: children.get(g) holds the courses of groups.get(g).
 * Group and child rows reuse recycled views and keep an ExpandableItemHolder in the view tag, so
 * the TextView is looked up once per view. Ids are positions, and every child is selectable.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.model.Course;
import com.obdera.huabeisai.phone.faq.model.Major;

import java.util.List;

public final class ExpandableFaqAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Major objects, one per group position.
	 */
	private List groups;
	/**
	 * List of lists: the outer index is the group position, and each inner list holds that group's
	 * Course objects.
	 */
	private List children;
	private Resources resources;
	private LayoutInflater inflater;
	private Context context;
	
	public ExpandableFaqAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		inflater = LayoutInflater.from(this.context);
		this.resources = this.context.getResources();
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Throws if either position is out of range for the nested lists.
		return ((List) children.get(groupPosition)).get(childPosition);
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled view is reused as is; only a missing one is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expandlist_course_item, null);
		}
		ExpandableItemHolder holder = (ExpandableItemHolder) convertView
				.getTag();
		
		// A freshly inflated view has no tag yet, so its holder is created and stored once.
		if (holder == null) {
			holder = new ExpandableItemHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.expandlist_course_name);
			convertView.setTag(holder);
		}
		Course course = (Course) ((List) children.get(groupPosition))
				.get(childPosition);
		// Text is set on every call because a recycled view still shows the previous course name.
		holder.title.setText(course.getCourseName());
		return convertView;
	}
	
	@Override
	public final int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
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
		// Group rows are cast to Major, so groups must hold only Major objects.
		Major major = (Major) groups.get(groupPosition);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.expandlist_major_item, null);
		}
		ExpandableItemHolder holder = (ExpandableItemHolder) convertView
				.getTag();
		
		if (holder == null) {
			holder = new ExpandableItemHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.expandlist_course_name);
			convertView.setTag(holder);
		}
		holder.title.setText(major.getMajorName());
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
