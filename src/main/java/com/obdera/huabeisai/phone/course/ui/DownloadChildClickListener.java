/*
 * Handles a tap on a courseware under a course in DownloadActivity's expandable list. It checks
 * the course date, the courseware's mobile flag and the course's download flag in that order, and
 * each failure gives its own toast. When all three pass, it stores the course title and the
 * courseware identifiers on the activity and calls prepareCwareData. It then loads the video list
 * online or from local data, depending on app status.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.lib.util.StringUtils;

/**
 * 下载课程列表点击监听器
 * 
 * 
 */
final class DownloadChildClickListener implements ExpandableListView.OnChildClickListener {
  final DownloadActivity activity;

  DownloadChildClickListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 点击group课程Item事件
   * 
   */
  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
      int childPosition, long id) {
    Course selectedGroup = (Course) activity.groupAdapter.getGroup(groupPosition);
    Courseware selectedChild = (Courseware) activity.groupAdapter.getChild(groupPosition,
        childPosition);
    // 开课日期
    String beginDate = selectedGroup.getEndDate();
    // canDownload is copied from the course before any check, so DownloadItemClickListener sees
    // this course's flag even when a check below fails.
    activity.canDownload = "0";
    // 是否可以下载
    activity.canDownload = selectedGroup.getCanDownload();
    // 课程已开课
    if (StringUtils.isValid(beginDate)) {
      // 支持手机下载
      if ("1".equals(selectedChild.getMobileOpen())) {
        // Both flags must be exactly "1"; null or any other value fails the check.
        if ("1".equals(selectedGroup.getCanDownload())) {
          // 设置主标题
          activity.titleText.setText(selectedGroup.getName());
          // 课件Id
          activity.cwId = selectedChild.getId();
          // 课件Id
          activity.cwareId = selectedChild.getCwareId();
          // 课件名称
          activity.cwareName = selectedChild.getName();
          // 课件Url
          activity.cwareUrl = selectedChild.getPathUrl();
          // 准备下载
          activity.prepareCwareData();
          // 首先判断用户是否在线
          if (activity.app.getStatus() == 1) {
            // 刷新下载列表
            activity.refreshOnline();
          }
          // 如果用户当前未登录
          else {
            // 下载时刷新下载列表
            activity.loadVideos();
          }
        }
        // 购买7天后才能下载
        else
          ToastUtils.show(activity, "购买课程7天后才能下载");
      }
      // 不支持手机下载
      else {
        ToastUtils.show(activity, R.string.nosupported);
      }
    }
    // 课程还未开始
    else {
      // 提示课程还未开课
      Toast.makeText(activity, R.string.notstart, Toast.LENGTH_SHORT).show();
    }
    // Returning true marks the child click as handled.
    return true;
  }
}
