/*
 * Shows one row per PartInfo course in a flat list, printing the part id as the row title and
 * reusing rows through a CourseViewHolder tag. setParts swaps the backing list without redrawing,
 * so callers follow it with notifyDataSetChanged.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.model.PartInfo;

import java.util.List;
import com.obdera.huabeisai.phone.R;

/**
 * 考试科目适配器
 * 
 * 
 */
public final class CourseListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    // 数据列表
    private List parts;

    public CourseListAdapter(Context context, List parts) {
        this.inflater = LayoutInflater.from(context);
        this.parts = parts;
    }

    /**
     * Yields null past the end instead of throwing, and getItem returns that result.
     */
    public final PartInfo getPart(int position) {
        if (position < this.parts.size()) {
            return (PartInfo) parts.get(position);
        } else {
            return null;
        }
    }

    /**
     * Only replaces the reference; the list view keeps showing the old rows until
     * notifyDataSetChanged is called.
     */
    public final void setParts(List parts) {
        this.parts = parts;
    }

    public final int getCount() {
        return this.parts.size();
    }

    public final Object getItem(int position) {
        return getPart(position);
    }

    public final long getItemId(int position) {
        // Out-of-range positions map to id 0; for example, position 4 of a 4-part list gets id 0.
        return position < this.parts.size() ? position : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        PartInfo paper = (PartInfo) this.parts.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.exam_mistake_course_item, null);
        }
        CourseViewHolder holder = null;
        // instanceof guards against a recycled view whose tag is not a CourseViewHolder.
        if (convertView.getTag() instanceof CourseViewHolder) {
            holder = (CourseViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new CourseViewHolder();
            holder.title = ((TextView) convertView.findViewById(R.id.titleTextView));
            convertView.setTag(holder);
        }
        holder.title.setText(paper.getPartId());
        return convertView;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
