/*
 * Button handler that passes its click to saveDraft on the AskActivity given at construction,
 * ignoring the view.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.view.View;

final class SaveDraftListener implements View.OnClickListener {
  final AskActivity activity;

  SaveDraftListener(AskActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    // Saves the current question as a draft.
    this.activity.saveDraft();
  }
}
