/*
 * Dialog button that opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, so an existing
 * LoginActivity in the task is brought forward with the screens above it cleared, and then
 * finishes DownloadActivity.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.huabeisai.phone.main.ui.LoginActivity;

/**
 * 跳转登录页面的对话框按钮事件
 * 
 */
final class LoginRedirectListener implements DialogInterface.OnClickListener {
  final DownloadActivity activity;

  LoginRedirectListener(DownloadActivity activity) {
    this.activity = activity;
  }

  /**
   * 按钮跳转到登陆界面
   */
  public final void onClick(DialogInterface dialog, int id) {
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    activity.startActivity(intent);
    activity.finish();
  }
}
