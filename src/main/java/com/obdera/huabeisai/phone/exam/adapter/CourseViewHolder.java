/*
 * Caches the single title text view of a course row for reuse in getView.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.widget.TextView;

final class CourseViewHolder {
    public TextView title;
}
