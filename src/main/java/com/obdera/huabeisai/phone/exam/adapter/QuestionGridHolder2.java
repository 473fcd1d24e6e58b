package com.obdera.huabeisai.phone.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a grid cell's background, status icon and number label.
 */
final class QuestionGridHolder2 {

    View background;

    ImageView icon;

    TextView label;

    final QuestionGridAdapter2 owner;

    QuestionGridHolder2(QuestionGridAdapter2 adapter) {
        owner = adapter;
    }
}
