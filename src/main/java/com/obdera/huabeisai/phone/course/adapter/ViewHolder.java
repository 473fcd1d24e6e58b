/*
 * Caches one row's title and duration TextViews, filled by CourseListAdapter.getView and kept in
 * the row's tag.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.widget.TextView;

final class ViewHolder
{
  public TextView duration;
  public TextView title;
  final CourseListAdapter adapter;

  ViewHolder(CourseListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
