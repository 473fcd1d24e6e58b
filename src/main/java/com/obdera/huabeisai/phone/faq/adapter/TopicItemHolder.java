package com.obdera.huabeisai.phone.faq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ClassName: TopicItemHolder <br/>
 * Description: 条目holder所用 <br/>
 */
final class TopicItemHolder {
	/**
	 * The views of one topic row, filled once per inflation.
	 */
	public TextView subject;
	public TextView date;
	public TextView title;
	public ImageView statusIcon;
}
