/*
 * Handles the title-bar button in DownloadActivity. It finishes the screen when the course list is
 * visible or the video list container is hidden. Otherwise it leaves the video list for the course
 * list, refreshing downloadMap with each courseware's downloaded size from the database before
 * redrawing the groups.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.Courseware;

import java.util.Iterator;
import java.util.List;

/**
 * 编辑按钮切换处理器
 * 
 */
final class EditToggleListener implements View.OnClickListener {
  final DownloadActivity activity;

  EditToggleListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 编辑按钮的事件处理
   */
  public final void onClick(View v) {
    if (activity.expandableList.isShown() || !activity.listContainer.isShown()) {
      activity.finish();
    } else {
      activity.titleText.setText("下载课程");
      // 编辑Bar不显示
      activity.listContainer.setVisibility(View.GONE);
      // 列表
      activity.expandableList.setVisibility(View.VISIBLE);
      // 遍历下载的值
      Iterator groupIterator = activity.cwareLists.iterator();
      while (groupIterator.hasNext()) {
        List<Courseware> items = (List<Courseware>) groupIterator.next();
        // downloadMap is keyed by cwareId, so a courseware that appears in two groups keeps one
        // entry.
        for (Courseware courseware : items) {
          activity.downloadMap
              .put(courseware.getCwareId(), CourseDao.getDownloadedSize(activity.database,
                  courseware.getCwareId()));
        }
      }
      activity.groupAdapter.notifyDataSetChanged();
    }
  }
}
