/*
 * Caches the title TextView of a group or child row for ExpandableFaqAdapter.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.widget.TextView;

public final class ExpandableItemHolder {
	public TextView title;
	final ExpandableFaqAdapter adapter;
	
	public ExpandableItemHolder(ExpandableFaqAdapter adapter) {
		this.adapter = adapter;
	}
}
