/*
 * Holds a grid cell's background view, number label and answer icon, together with the adapter
 * that built it; getView fills the background and the label.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class QuestionGridHolder {
    View background;

    TextView label;

    ImageView icon;

    final QuestionGridAdapter owner;

    QuestionGridHolder(QuestionGridAdapter adapter) {
        owner = adapter;
    }
}
