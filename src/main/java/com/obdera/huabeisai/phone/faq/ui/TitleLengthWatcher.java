/*
 * Watches AskActivity's title field and shows the length-limit toast whenever the text reaches 50
 * characters; only onTextChanged does anything.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

final class TitleLengthWatcher implements TextWatcher {
  final AskActivity activity;

  TitleLengthWatcher(AskActivity activity) {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable editable) {}

  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    // Exactly 50 characters already triggers the toast, even though SubmitValidationListener
    // accepts 50.
    int remaining = 50 - text.length();
    if (remaining <= 0)
      ToastUtils.show(this.activity.activity, R.string.faq_exceed_limit);
  }
}
