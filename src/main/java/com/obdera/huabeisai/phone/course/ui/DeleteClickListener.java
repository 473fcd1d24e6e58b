/*
 * Drives the two-tap batch delete: the first tap puts DownloadActivity into select mode, and the
 * second deletes every selected row and returns to normal mode. DownloadItemClickListener fills
 * the selection while editMode is 1.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.lib.util.FileUtil;

import java.util.Iterator;

final class DeleteClickListener implements View.OnClickListener {
  final DownloadActivity activity;

  DeleteClickListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 删除按钮处理器
   */
  public final void onClick(View v) {
    // Item所列信息为空时提示信息
    if (activity.videos == null || activity.videos.size() == 0) {
      ToastUtils.show(activity, R.string.download_item_load_fail);
    } else {
      // 如果模式为普通模式，则设置按钮的名字，编辑模式为1
      if (activity.editMode == 0) {
        activity.deleteButton.setText("确认");
        activity.editMode = 1;
      }
      // 如果是选择模式
      else {
        activity.deleteButton.setText("删除");
        activity.editMode = 0;
        // Confirming with nothing selected just leaves select mode.
        if (activity.selectedPositions != null && !activity.selectedPositions.isEmpty()) {
          // 删除选择的功能
          for (Iterator iter = activity.selectedPositions.iterator(); iter.hasNext();) {
            // Each position is an index into videos. A failure deleting one row is caught so the
            // loop continues, and that row's progress, score, study time and download flag are
            // reset either way.
            int position = ((Integer) iter.next()).intValue();
            try {
              // A row still listed in indexMap for this courseware is first removed from the
              // running downloads.
              if (activity.indexMap.get(activity.cwareId).contains(position))
                activity.removeFromDownloads(position);
              FileUtil.deleteFile(CourseDao.getDownloadPath(activity.database, activity.cwareId,
                  activity.videos.get(position).getVid()));
              CourseDao.deleteDownload(activity.database, activity.cwareId,
                  activity.videos.get(position).getVid());
            } catch (Exception exception) {
              exception.printStackTrace();
            }
            activity.videos.get(position).setProgress(-1);
            activity.videos.get(position).setScore(0);
            activity.videos.get(position).setStudyTime(0);
            activity.videos.get(position).setDownload(0);
          }
          // 清空选择的内容
          activity.selectedPositions.clear();
          // 刷新列表
          activity.videoAdapter.notifyDataSetChanged();
        }
      }
      // Runs after every tap that reaches this branch, so the buttons match the new mode.
      activity.updateButtons();
    }
  }
}
