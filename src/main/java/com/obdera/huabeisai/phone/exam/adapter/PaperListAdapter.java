/*
 * Lists QuestionDetail entries as rows that show only a title, using a row layout fixed in the
 * constructor. PaperViewHolder is cached as each row's tag so that recycled rows skip view
 * lookups. getDetail, getItem and getItemId check the upper bound of a position, while getView
 * indexes the list directly.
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
public final class PaperListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private int layoutId;

    // 数据列表
    private List items;

    public PaperListAdapter(Context context, List items) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = R.layout.exam_cware_item;
        this.items = items;
    }

    /**
     * Returns null past the end, so getItem does not throw for a position that is too large.
     */
    public final QuestionDetail getDetail(int position) {
        if (position < this.items.size()) {
            return (QuestionDetail) this.items.get(position);
        }
        return null;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return getDetail(position);
    }

    public final long getItemId(int position) {
        // Out-of-range positions report id 0; for example, position 7 in a 5-item list gets id 0.
        return position < this.items.size() ? position : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        QuestionDetail detail = (QuestionDetail) this.items.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutId, null);
        }
        PaperViewHolder holder = null;
        // A foreign tag on a recycled view is replaced rather than cast.
        if (convertView.getTag() instanceof PaperViewHolder) {
            holder = (PaperViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new PaperViewHolder(this);
            holder.title = ((TextView) convertView.findViewById(R.id.titleTextView));
            convertView.setTag(holder);
        }
        holder.title.setText(detail.getTitle());
        return convertView;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
