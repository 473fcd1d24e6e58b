/*
 * Generic dialog button handler: a click cancels the dialog that delivered it, whichever button
 * was pressed.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.content.DialogInterface;

/**
 * DismissDialog对话框监听器（通用）
 */

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final ExamActivity activity;

    DismissDialogListener(ExamActivity examActivity) {
        this.activity = examActivity;
    }

    public final void onClick(DialogInterface dialoginterface,int i) {
        dialoginterface.cancel();
    }
}
