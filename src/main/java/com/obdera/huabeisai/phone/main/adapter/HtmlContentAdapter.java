/*
 * Lists notices whose content is HTML, one TextView per row, and makes the links in that content
 * open through LinkClickableSpan. The constructor stores its context in a static field that
 * LinkClickableSpan reads when a link is tapped. As a result, every adapter instance uses the
 * context of the most recently constructed one.
 */
package com.obdera.huabeisai.phone.main.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.model.Notice;

import java.util.List;

/**
 * 通知列表详情Adapter
 */
public final class HtmlContentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	/**
	 * Static so LinkClickableSpan can reach it; each new adapter overwrites it.
	 */
	static Context context;

	public HtmlContentAdapter(Context context, List items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		HtmlContentAdapter.context = context;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// A position at or past the end gives null instead of throwing; a negative position still
		// throws.
		if (position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		if (position < items.size()) {
			return position;
		}
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HtmlViewHolder holder = null;
		// Every item must be a Notice, or this cast throws ClassCastException.
		Notice notice = (Notice) items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_htmlcontent, null);
		}
		if (convertView.getTag() instanceof HtmlViewHolder) {
			holder = (HtmlViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new HtmlViewHolder();
			convertView.setTag(holder);
			holder.textView = (TextView) convertView.findViewById(R.id.text_parent);
		}
		holder.textView.setText(Html.fromHtml(notice.getContent()));
		// Without LinkMovementMethod the TextView would not pass taps on to clickable spans.
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = holder.textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) holder.textView.getText();
			// The URL spans are read before clearSpans, which strips every span from the copy,
			// including bold or colour styling from the HTML; only the links are put back.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				LinkClickableSpan myURLSpan = new LinkClickableSpan(
						url.getURL());
				// Each replacement covers the same start and end as the URLSpan it replaces, so
				// the link in <a href="x">here</a> stays on the word here.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.textView.setText(style);
		}
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
