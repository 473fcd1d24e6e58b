/*
 * Shows a hint when a tapped course in DownloadActivity has a null or empty courseware list;
 * cwareLists is looked up by the group position.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

import java.util.List;

/**
 * 下载课程列表点击监听器
 * 
 */
final class DownloadGroupClickListener implements ExpandableListView.OnGroupClickListener {
  final DownloadActivity activity;

  DownloadGroupClickListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 点击课程时，如果没有章节则给出提示
   * 
   */
  public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
      long id) {
    List list = activity.cwareLists.get(groupPosition);
    if (list == null || list.size() == 0) {
      // 提示没有章节
      ToastUtils.show(activity, R.string.chapter_none);
    }
    // Returning false lets the list expand or collapse the group as usual, so the toast does not
    // block it.
    return false;
  }
}
