/*
 * Closes the image viewer by finishing TouchActivity when its title-bar button is clicked.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

final class TouchCloseListener implements View.OnClickListener {
  final TouchActivity activity;

  TouchCloseListener(TouchActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    this.activity.finish();
  }
}
