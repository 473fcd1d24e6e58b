/*
 * Caches the three text views of a chapter row so that getView avoids repeated findViewById
 * lookups.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.TextView;

final class ChapterViewHolder {
    public TextView dateView;
    public TextView detailView;
    public TextView titleView;
}
