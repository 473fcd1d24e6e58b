/*
 * Caches an option row's icon and HTML text view between getView calls.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class OptionViewHolder {
    public ImageView icon;

    public TextView text;
}
