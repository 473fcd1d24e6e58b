/*
 * Turns the help list carried by a message into group titles and per-group child lists on
 * HelpActivity, then asks it to refresh. A failure message or an empty list shows the help_empty
 * toast instead.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.model.HelpItem;
import com.obdera.lib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

final class HelpMessageHandler extends Handler {

    final HelpActivity owner;

    HelpMessageHandler(HelpActivity activity) {
        owner = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Code 0 carries a List of HelpItem in obj; it is kept on owner.titles even when
                // it is empty.
                owner.titles = (List) message.obj;
                int i = owner.titles.size();
                if (i > 0) {
                    // Both lists are rebuilt from scratch, so a later message replaces the earlier
                    // groups rather than appending; with an empty list they keep their previous
                    // values.
                    owner.groups = new ArrayList();
                    owner.childItems = new ArrayList();
                    for (int j = 0; j < i; j++) {
                        HelpItem helpitem = (HelpItem) owner.titles.get(j);
                        owner.groups.add(helpitem.getTitle());
                        // Each group gets a one-element child list holding its content. For
                        // example, items (A, a) and (B, b) give groups [A, B] and childItems [[a],
                        // [b]].
                        List list = new ArrayList();
                        list.add(helpitem.getContent());
                        owner.childItems.add(list);
                    }

                    // refreshList is called only after both lists are fully built.
                    owner.refreshList();
                } else {
                    ToastUtils.showToast(owner.activity, R.string.help_empty);
                }
                break;

            case 1:
                // Code 1 shows the same toast as an empty list.
                ToastUtils.showToast(owner.activity, R.string.help_empty);
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
