/*
 * Click listener that closes its owning AboutActivity by calling finish on it whenever the
 * attached view is clicked.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

final class AboutCloseListener
        implements View.OnClickListener {

    final AboutActivity owner;

    AboutCloseListener(AboutActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
