/*
 * Checks AskActivity's input before submitting. The title must have 1 to 50 characters. The
 * content may have at most 200 trimmed characters, and may be empty only if a photo is attached.
 * The first rule that fails shows its toast; if all pass, submitQuestion runs.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

final class SubmitValidationListener implements View.OnClickListener {
  final AskActivity activity;

  SubmitValidationListener(AskActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    int titleLength = this.activity.titleEdit.getText().toString().length();
    // Only the content is trimmed; the title length counts any spaces in it.
    int contentLength = this.activity.contentEdit.getText().toString().trim().length();
    if (titleLength == 0)
      ToastUtils.show(this.activity.activity, R.string.faq_must_input_title);
    else if (titleLength > 50)
      ToastUtils.show(this.activity.activity, R.string.faq_exceed_limit);
    else if ((contentLength == 0) && ((this.activity.photoPath == null) || ((this.activity.photoPath != null) && ("".equals(activity.photoPath)))))
      ToastUtils.show(this.activity.activity, R.string.faq_must_input_content);
    else if (contentLength > 200)
      ToastUtils.show(this.activity.activity, R.string.faq_exceed_limit_content);
    else
      this.activity.submitQuestion();
  }
}
