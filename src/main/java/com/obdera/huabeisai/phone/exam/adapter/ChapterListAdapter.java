/*
 * Binds a list of ExamQuestion objects to list rows, one row per question, reusing row views and
 * caching their three text views in a ChapterViewHolder stored as the row's tag. Each row takes
 * its title, count and date text from three question fields. The list is kept by reference, so
 * callers change it and then call notifyDataSetChanged to redraw.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.model.ExamQuestion;

import java.util.List;
import com.obdera.huabeisai.phone.R;

/**
 * 章节列表适配器
 * 
 * 
 */
public final class ChapterListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    // 数据列表
    private List questions;

    public ChapterListAdapter(Context context, List questions) {
        this.inflater = LayoutInflater.from(context);
        this.questions = questions;
    }

    /**
     * Returns null instead of throwing when position is at or past the end, which is what getItem
     * hands back for such positions.
     */
    public final ExamQuestion getQuestion(int position) {
        if (position < this.questions.size())
            return (ExamQuestion) this.questions.get(position);
        else
            return null;
    }

    public final int getCount() {
        return this.questions.size();
    }

    public final Object getItem(int position) {
        return getQuestion(position);
    }

    /**
     * Positions past the end fall back to id 0; for example, position 5 in a 3-item list gets id
     * 0.
     */
    public final long getItemId(int position) {
        return position < this.questions.size() ? position : 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ExamQuestion question = (ExamQuestion) this.questions.get(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.exam_mistake_chapter_item, null);
        }
        ChapterViewHolder holder = null;
        // The tag is checked with instanceof, so a recycled view that carries some other tag gets
        // a fresh holder instead of failing the cast.
        if (convertView.getTag() instanceof ChapterViewHolder) {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new ChapterViewHolder();
            holder.titleView = ((TextView) convertView.findViewById(R.id.titleTextView));
            holder.detailView = ((TextView) convertView.findViewById(R.id.numTextView));
            holder.dateView = ((TextView) convertView.findViewById(R.id.dateTextView));
            convertView.setTag(holder);
        }
        holder.titleView.setText(question.getAnswer());
        holder.detailView.setText(question.getOptionE());
        // 只显示第一个空格之前的部分
        String str = question.getOptionC();
        // Only the text before the first space is kept: "ab cd ef" becomes "ab", and a string with
        // no space is shown whole.
        if (str.contains(" ")) {
            str = str.substring(0, str.indexOf(" "));
        }
        holder.dateView.setText(str);
        return convertView;
    }

    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
