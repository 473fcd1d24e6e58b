/*
 * Button handler that passes its click to the static AskActivity.pickPhoto with the activity it
 * was built with.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

final class PhotoPickListener implements View.OnClickListener {
  final AskActivity activity;

  PhotoPickListener(AskActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    // Opens photo picking for the question.
    AskActivity.pickPhoto(this.activity);
  }
}
