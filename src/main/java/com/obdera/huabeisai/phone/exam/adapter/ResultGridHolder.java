/*
 * The fields are package-private so ResultGridAdapter can fill them directly after construction.
 * owner records the adapter that built the holder.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a grid cell's background, status icon and number label.
 */
final class ResultGridHolder {

    View background;

    ImageView icon;

    TextView label;

    final ResultGridAdapter owner;

    ResultGridHolder(ResultGridAdapter adapter) {
        owner = adapter;
    }
}
