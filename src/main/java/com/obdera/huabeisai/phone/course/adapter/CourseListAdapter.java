/*
 * Feeds a list of CoursewareVideo items to an Android list widget, one inflated
 * course_course_mycware_item row per video showing its title and duration. The adapter holds the
 * caller's list by reference, so callers change that list and then call notifyDataSetChanged;
 * getView reuses recycled rows through a ViewHolder kept in each row's tag.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.util.DateUtil;

import java.util.List;
import com.obdera.huabeisai.phone.R;

public final class CourseListAdapter extends BaseAdapter
{
  private LayoutInflater inflater;
  private int layoutId;
  private List<CoursewareVideo> items;

  public CourseListAdapter(Context context, List<CoursewareVideo> items)
  {
    this.inflater = LayoutInflater.from(context);
    this.layoutId = R.layout.course_course_mycware_item;
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  /**
   * Positions at or past the end yield null instead of throwing.
   */
  @Override
  public final Object getItem(int pos)
  {
    return pos < this.items.size() ? this.items.get(pos) : null;
  }

  @Override
  public final long getItemId(int pos)
  {
    return pos < this.items.size() ? pos : 0L;
  }

  @Override
  public final View getView(int pos, View convertView, ViewGroup parent)
  {
    // The item is read first, so a position outside the list throws here before any view work.
    CoursewareVideo item = this.items.get(pos);
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(this.layoutId, null);
      holder = null;
    }
    else
    {
      // A recycled row whose tag is not a ViewHolder is treated like a fresh one and rebound
      // below.
      if ((convertView.getTag() instanceof ViewHolder))
        holder = (ViewHolder)convertView.getTag();
      else
        holder = null;
    }
    if (holder == null)
    {
      holder = new ViewHolder(this);
      convertView.setTag(holder);
      holder.title = ((TextView)convertView.findViewById(R.id.tv_video_name));
      holder.duration = ((TextView)convertView.findViewById(R.id.tv_time));
    }
    holder.title.setText(item.getTitle());
    // A length of zero or less shows a fixed placeholder; otherwise the length is converted with
    // DateUtil.toMinutes and a unit suffix is appended.
    if (item.getLength() > 0)
      holder.duration.setText(new StringBuilder(String.valueOf(DateUtil.toMinutes(item.getLength()))).append("分钟").toString());
    else
      holder.duration.setText("未知");
    return convertView;
  }

  @Override
  public final void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
  }
}
