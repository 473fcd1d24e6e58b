/*
 * Backs a list of QuestionDetail records. Each row shows the title, the parent id in the score
 * view, and option A up to its first space in the date view. Row views are reused, and a
 * RecordPaperViewHolder is kept in each view's tag, so findViewById runs only when a view has no
 * holder yet.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.model.QuestionDetail;

import java.util.List;
import com.obdera.huabeisai.phone.R;

/**
 * 考试科目适配器
 * 
 * 
 */
public final class RecordPaperListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private int layoutId;

    // 数据列表
    private List items;

    /**
     * Keeps the caller's list object rather than a copy, so later changes to that list show after
     * notifyDataSetChanged. Every element must be a QuestionDetail, or the cast in getView fails.
     */
    public RecordPaperListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = R.layout.exam_record_cware_item;
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Same bounds rule as the other list adapters: null at or past the end.
     */
    public final Object getItem(int position) {
        if (position < this.items.size()) {
            return this.items.get(position);
        } else {
            return null;
        }

    }

    public final long getItemId(int position) {
        // Past the end this returns 0 instead of the position.
        return position < this.items.size() ? position : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Unlike getItem, this has no bounds check, so position must be below getCount.
        QuestionDetail detail = (QuestionDetail) this.items.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutId, null);
        }
        RecordPaperViewHolder holder = null;
        // The instanceof test gives a recycled view that carries some other tag a fresh holder,
        // instead of failing on a cast.
        if (convertView.getTag() instanceof RecordPaperViewHolder) {
            holder = (RecordPaperViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new RecordPaperViewHolder(this);
            holder.title = ((TextView) convertView.findViewById(R.id.titleTextView));
            holder.score = ((TextView) convertView.findViewById(R.id.scoreNumTextView));
            holder.createDate = ((TextView) convertView.findViewById(R.id.createDateTextView));
            convertView.setTag(holder);
        }
        holder.title.setText(detail.getTitle());
        // Concatenating with "" hands setText a string, never an int that it would read as a
        // resource id.
        holder.score.setText("" + detail.getParentId());
        String str = detail.getOptionA();
        // Shows option A up to its first space, e.g. "abc def" becomes "abc"; text without a space
        // is shown whole.
        if (str.contains(" ")) {
            str = str.substring(0, str.indexOf(" "));
        }
        holder.createDate.setText(str);
        return convertView;
    }

    /**
     * Only forwards to BaseAdapter and adds no behaviour of its own.
     */
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
