/*
 * Confirm button of the submit dialog: it shows a progress dialog, calls saveScore, then cancels
 * the confirm dialog.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;

import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.huabeisai.phone.R;

/**
 * SUBMIT确定交卷事件监听器
 */

// 确定交卷 -- SUBMIT确定交卷事件监听器
final class SubmitConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ExamActivity activity;

    SubmitConfirmListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        this.activity.progressDialog = ProgressDialogs.create(this.activity.hostActivity, activity.getString(R.string.exam_result_loading));
        this.activity.progressDialog.show();
        // ExamHandler cancels this progressDialog when message 4 arrives, so it is assigned before
        // saveScore runs.
        this.activity.saveScore();
        dialoginterface.cancel();
    }
}
