/*
 * Reacts to the outcome messages posted to AboutActivity by what code. Code 0 clears the input,
 * shows the feedback_success toast and closes the screen. Code 1 only shows the network_error
 * toast.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

final class AboutMessageHandler extends Handler {

    final AboutActivity owner;

    AboutMessageHandler(AboutActivity activity) {
        owner = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                owner.contentInput.setText("");
                ToastUtils.showToast(owner.activity, R.string.feedback_success);
                owner.finish();
                break;

            case 1:
                ToastUtils.showToast(owner.activity, R.string.network_error);
                break;

            default:
                break;
        }
        // Any other what code matches no case and is only passed on to the base Handler.
        super.handleMessage(message);
    }
}
