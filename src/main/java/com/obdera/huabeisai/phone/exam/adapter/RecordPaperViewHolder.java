/*
 * Holds the three text views of one record row plus the adapter that made it. The adapter fills
 * the view fields after construction.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.TextView;

/**
 * Caches the title, score and create date views of a RecordPaperListAdapter row.
 */
final class RecordPaperViewHolder {

    public TextView createDate;

    public TextView score;

    public TextView title;

    final RecordPaperListAdapter owner;

    RecordPaperViewHolder(RecordPaperListAdapter adapter) {
        owner = adapter;
    }
}
