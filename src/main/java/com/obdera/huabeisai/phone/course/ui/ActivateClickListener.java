/*
 * Handles the activate button: when the app status is 1 and DownloadActivity.hasZipFiles() reports
 * archives, it starts activation; otherwise it shows a toast for whichever check failed.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.view.View;

import com.obdera.lib.ui.ToastUtils;

final class ActivateClickListener implements View.OnClickListener {
  final DownloadActivity activity;

  ActivateClickListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 激活按钮处理器
   */
  public final void onClick(View v) {
    // 首先判断用户是否在线
    if (activity.app.getStatus() == 1) {
      if (DownloadActivity.hasZipFiles()) {
        activity.startActivation();
      } else {
        ToastUtils.show(activity, "设备中没有待激活的文件");
      }
    }
    // 如果用户当前未登录
    else {
      ToastUtils.show(activity, "请在线登录");
    }
  }
}
