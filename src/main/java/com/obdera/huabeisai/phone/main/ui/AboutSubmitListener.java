/*
 * Submit-click listener for AboutActivity. It sends the typed text only when the app status is 1
 * and the text is non-empty, and shows the content_empty or tip_feedback toast otherwise.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.view.View;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

final class AboutSubmitListener implements View.OnClickListener {

    final AboutActivity owner;

    AboutSubmitListener(AboutActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        if (owner.app.getStatus() == 1) {
            // The text is stored on owner.content before the empty check, so it is already set
            // when submitFeedback runs.
            owner.content = owner.contentInput.getText().toString();
            if (!"".equals(owner.content))
                owner.submitFeedback();
            else
                ToastUtils.showToast(owner.activity, R.string.content_empty);
        } else {
            ToastUtils.showToast(owner.activity, R.string.tip_feedback);
        }
    }
}
