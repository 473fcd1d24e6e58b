package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

final class AskActionListener implements View.OnClickListener {
  final AskActivity activity;

  AskActionListener(AskActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    // Opens photo picking for the question.
    AskActivity.pickPhoto(this.activity);
  }
}
