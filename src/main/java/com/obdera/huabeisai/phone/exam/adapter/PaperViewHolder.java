/*
 * Keeps a paper row's title view together with a reference to the adapter that created it.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.TextView;

final class PaperViewHolder {
    public TextView title;

    final PaperListAdapter owner;

    PaperViewHolder(PaperListAdapter adapter) {
        owner = adapter;
    }
}
