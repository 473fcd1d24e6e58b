/*
 * Click listener that finishes its owning HelpActivity whenever the attached view is clicked.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {

    final HelpActivity owner;

    HelpCloseListener(HelpActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
