/*
 * Receives messages on the thread whose looper it was created with. A what of 0 reloads the
 * videos, a what of 1 installs the list carried in obj and starts a DownloadRunnable thread, and
 * other values are ignored.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 异步执行刷新下载列表
 * 
 * 
 */
final class DownloadHandler extends Handler {
  final DownloadActivity activity;

  DownloadHandler(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 刷新界面
   */
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.loadVideos();
        break;
      case 1:
        // 下载列表数据源
        activity.videos = (ArrayList) msg.obj;
        // 下载进度信息更新线程
        Thread t = new Thread(new DownloadRunnable(activity));
        t.start();
        break;
    }
  }
}
