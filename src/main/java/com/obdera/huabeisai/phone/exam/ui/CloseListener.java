/*
 * Click handler that closes the exam screen by finishing the ExamActivity it was built with.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;

/**
 * 返回按钮事件监听器
 */

final class CloseListener implements android.view.View.OnClickListener {
    final ExamActivity activity;

    CloseListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    // 实现View接口中的onClick方法
    public final void onClick(View view) {
        activity.finish();
    }
}
