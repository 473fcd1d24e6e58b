/*
 * Confirms deleting one downloaded video from a dialog: it removes the stored file and its
 * database row, then resets that row in DownloadActivity's list to the not-downloaded state and
 * closes the dialog.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.lib.util.FileUtil;

/**
 * 删除按钮处理器
 * 
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final DownloadActivity activity;

  DeleteConfirmListener(DownloadActivity activity, int itemIndex) {
    this.activity = activity;
    this.itemIndex = itemIndex;
  }

  /**
   * 删除按钮处理
   */
  public final void onClick(DialogInterface dialog, int item) {
    // 删除本地文件内容
    String downloadPath = CourseDao.getDownloadPath(activity.database, activity.cwareId,
        activity.videos.get(itemIndex).getVid());
    // The path is read before the row is deleted because the file removal needs it; an empty path
    // skips both deletions, but the row is still reset.
    if (!downloadPath.equals("")) {
      CourseDao.deleteDownload(activity.database, activity.cwareId,
          activity.videos.get(itemIndex).getVid());
      FileUtil.deleteFile(downloadPath);
    }
    // 设置下载Item状态为初始值。
    activity.videos.get(itemIndex).setProgress(-1);
    // 设置下载状态设置为未下载
    activity.videos.get(itemIndex).setScore(0);
    activity.videos.get(itemIndex).setStudyTime(0);
    activity.videos.get(itemIndex).setDownload(0);
    // 刷新列表
    activity.videoAdapter.notifyDataSetChanged();
    dialog.cancel();
  }

  private final int itemIndex;
}
