/*
 * Feeds a two-level expandable list in which each group is a PartInfo course and its children are
 * the ExamPaper entries held at the same index of a parallel list of lists. Group rows and child
 * rows use separate layouts but share CourseExpandableHolder as their tag. A group row fills both
 * its title and its arrow indicator, while a child row fills only its title. Ids are the positions
 * themselves and are reported as stable.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.model.ExamPaper;
import com.obdera.huabeisai.phone.exam.model.PartInfo;

import java.util.List;
import com.obdera.huabeisai.phone.R;

/**
 * 课程列表可展开适配器
 * 
 * 
 */
public final class CourseExpandableAdapter extends BaseExpandableListAdapter {

	/** 上下文 */
	private Context context;

	/** 父数据:课程列表 */
	private List groups;

	/** 子数据:试卷列表 */
	private List children;

	/** 获取xml布局 */
	private LayoutInflater inflater;

	/**
	 * children must hold one inner List per group, in the same order as groups, because every
	 * child lookup indexes children by groupPosition.
	 */
	public CourseExpandableAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final Object getChild(int groupPosition, int childPosition) {
		// Indexes the outer list by group and then the inner list by child; for example, (1, 2) is
		// the third paper of the second course.
		return ((List) this.children.get(groupPosition)).get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition,
	        boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_course_child_item, null);
		}
		// The cast is unchecked, so a recycled view must carry either a CourseExpandableHolder or
		// no tag at all.
		CourseExpandableHolder holder = (CourseExpandableHolder) convertView
		        .getTag();
		if (holder == null) {
			holder = new CourseExpandableHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.titleTextView);
			convertView.setTag(holder);
		}
		// 课程列表:试卷列表
		ExamPaper paper = (ExamPaper) ((List) children.get(groupPosition))
		        .get(childPosition);
		// 设置试卷名
		holder.title.setText(paper.getPaperName());
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		return ((List) this.children.get(groupPosition)).size();
	}

	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public final int getGroupCount() {
		return this.groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
	        View convertView, ViewGroup parent) {
		// 课程列表
		PartInfo part = (PartInfo) groups.get(groupPosition);
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
			        R.layout.exam_course_group_item, null);
		}
		CourseExpandableHolder holder = (CourseExpandableHolder) convertView
		        .getTag();
		if (holder == null) {
			holder = new CourseExpandableHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.titleTextView);
			holder.indicator = (ImageView) convertView
			        .findViewById(R.id.imageView);
			convertView.setTag(holder);
		}
		// The course row shows the part's id as its title text.
		holder.title.setText(part.getPartId());

		// 指示器图标处理
		if (!isExpanded) {
			holder.indicator.setImageResource(R.drawable.arrow_right);
		} else {
			holder.indicator.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	/**
	 * Because ids equal positions, they identify the same row only while the lists are not
	 * reordered.
	 */
	public final boolean hasStableIds() {
		return true;
	}

	/**
	 * Every paper row is selectable, so child clicks reach the list's listener.
	 */
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
