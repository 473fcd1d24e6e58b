package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.TextView;

/**
 * Caches the title, parent id and option views of a PaperListAdapter2 row.
 */
final class PaperViewHolder2 {

    public TextView option;

    public TextView parentId;

    public TextView title;

    final PaperListAdapter2 owner;

    PaperViewHolder2(PaperListAdapter2 adapter) {
        owner = adapter;
    }
}
