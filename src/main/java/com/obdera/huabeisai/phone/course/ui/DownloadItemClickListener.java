/*
 * Handles taps on rows of DownloadActivity's video list. In normal mode each tap takes one action:
 * pause an active download, start a new one after the login, space and network checks, offer
 * deletion of an unfinished download, or show the row's operations. In select mode it toggles the
 * row in selectedPositions.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.huabeisai.phone.R;
import com.obdera.b.database.AppPreferences;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.util.StorageUtil;

import java.util.ArrayList;

/**
 * 下载列表Item点击监听器
 * 
 */
final class DownloadItemClickListener implements AdapterView.OnItemClickListener {
  final DownloadActivity activity;

  DownloadItemClickListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 选择下载Item
   */
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    if (activity.editMode == 0) {
      // 如果不可以下载，提示不能下载
      if (!"1".equals(activity.canDownload)) {
        ToastUtils.show(activity, "购买课程7天后才能下载");
      } else {
        // indexMap holds, per courseware id, the positions tracked as active downloads, so such a
        // row opens the pause dialog instead.
        if (activity.indexMap.get(activity.cwareId) != null
            && activity.indexMap.get(activity.cwareId).contains(position))
          activity.showPauseDialog(position);
        else {
          // A negative progress marks a row that was never started; both delete listeners reset
          // rows to -1, so deleted rows land here again.
          CoursewareVideo downItem = activity.videos.get(position);
          // 下载未开始，则开启下载任务
          if (downItem.getProgress() < 0) {
            // 首先判断用户是否在线
            if (activity.app.getStatus() == 0) {
              ToastUtils.show(activity, "请在线登录");
            }
            // 如果用户当前在线则直接下载
            else {
              AppPreferences preferences = AppPreferences.getInstance();
              int isAudio = preferences.getDownloadMediaCheck();
              String url, title, vid;
              // A media preference of 1 picks the audio URL; any other value picks the video URL.
              if (isAudio == 1) {
                url = downItem.getAudioUrl();
              } else {
                url = downItem.getVideoUrl();
              }
              title = downItem.getTitle();
              vid = downItem.getVid();
              // 如果剩余空间足够
              if (StorageUtil.hasEnoughSpace(50)) {
                // 如果网络可用
                if (NetworkUtil.isNetworkAvailable(activity)) {
                  // 如果是wifi环境
                  if (NetworkUtil.isWifi(activity)) {
                    activity.startDownload(position, url, title, isAudio, vid);
                  }
                  // 如果不是wifi网络
                  else {
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    boolean use3g = appPreferences.isUse3g();
                    // 如果设置了2-3g网络下下载
                    if (use3g) {
                      // mobile网络
                      if (NetworkUtil.isMobileNetwork(activity)) {
                        // On a mobile network with the 3G option set, the audio URL and type 1 are
                        // used whatever the preference, so a video preference of 0 still downloads
                        // audio here.
                        activity.startDownload(position, downItem.getAudioUrl(), title, 1, vid);
                      }
                      // 其他网络
                      else if (NetworkUtil.isOtherNetwork(activity)) {
                        // Other networks keep the preferred media; a network that is neither
                        // mobile nor other starts nothing.
                        activity.startDownload(position, url, title, isAudio, vid);
                      }
                    } else {
                      ToastUtils.show(activity, R.string.not_wifi);
                    }
                  }
                } else {
                  ToastUtils.show(activity, "网络设置错误");
                }
              } else {
                ToastUtils.show(activity, R.string.download_space_not_enough);
              }
            }
          }
          // 如果没有下载完毕则显示操作选项
          else if (CourseDao.getDownloadType(activity.database, activity.cwareId,
              String.valueOf(Integer.parseInt(activity.videos.get(position)
                  .getVid()))) == -1
              && (downItem.getScore() == 0 || downItem.getScore() != downItem.getStudyTime())) {
            // 首先判断用户是否在线
            if (activity.app.getStatus() == 0) {
              ToastUtils.show(activity, "请在线登录");
            }
            // 如果用户当前在线则现实删除下载文件操作
            else {
              // Reached when the database download type is -1 and the score is 0 or differs from
              // the study time; for example, score 3 and study time 5 opens this dialog, while 5
              // and 5 falls through to the operations below.
              DownloadActivity.showDeleteDialog(activity, position);
            }
          }
          // 显示操作条目
          else {
            // The tapped row is stored in videoIndex before the operations are shown.
            activity.videoIndex = position;
            DownloadActivity.showItemOperations(activity);
          }
        }
      }
    } else {
      // Select mode: the list is created on first use.
      if (activity.selectedPositions == null)
        activity.selectedPositions = new ArrayList();
      // Integer.valueOf makes remove take the object overload, so it removes the value rather than
      // the element at that index.
      if (activity.selectedPositions.contains(Integer.valueOf(position)))
        activity.selectedPositions.remove(Integer.valueOf(position));
      else
        activity.selectedPositions.add(Integer.valueOf(position));
      activity.videoAdapter.notifyDataSetChanged();
    }
  }
}
