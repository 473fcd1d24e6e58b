/*
 * Renders the answer options of an exam question, turning each AnswerRecord into a row of HTML
 * text in the form label-dot-text plus an icon chosen from its score and the display mode. Images
 * embedded in the option HTML are loaded through ImageGetterImpl. While drawing rows, the adapter
 * also advances two static counters on ExamActivity that sum row heights and count the rows
 * measured.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.model.AnswerRecord;
import com.obdera.huabeisai.phone.exam.ui.ExamActivity;

import java.util.List;
import com.obdera.huabeisai.phone.R;

/**
 * 考试页选项列表视图适配器
 * 
 * 
 */
public final class OptionAdapter extends BaseAdapter {

	private List items;

	private float textSize;

	/**
	 * A mode of 2 uses the unchecked/checked icon pair for scores 0 and 3; any other mode uses the
	 * normal/select pair.
	 */
	private int mode;

	private LayoutInflater inflater;

	public OptionAdapter(Context context, List items, float textSize,
	        int resultMode) {
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.textSize = textSize;
		this.mode = resultMode;
	}

	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself rather than the AnswerRecord.
	 */
	public final Object getItem(int item) {
		return item;
	}

	public final long getItemId(int id) {
		return id;
	}

	Html.ImageGetter imageGetter = new ImageGetterImpl(this);

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_opions_item, null);
		}
		OptionViewHolder holder = (OptionViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new OptionViewHolder();
			holder.text = ((TextView) convertView.findViewById(R.id.valueTextView));
			holder.icon = ((ImageView) convertView.findViewById(R.id.iconImageview));
			convertView.setTag(holder);
		}
		// For example, label A with text "<b>x</b>" becomes "A.<b>x</b>"; newline-tab pairs are
		// then stripped before HTML parsing.
		String str = ((AnswerRecord) items.get(position)).getOptionLabel() + ".";
		str += ((AnswerRecord) items.get(position)).getOptionText();
		str = str.replace("\n\t", "");
		holder.text.setText(Html.fromHtml(str, this.imageGetter, null));// 显示答案正文
		holder.text.setTextSize(this.textSize);// 设置答案正文文字大小
		// 根据得分设置选项图标
		int score = Integer.valueOf(((AnswerRecord) items.get(position))
		        .getScore());
		if (mode == 2) {
			if (score == 0)
				holder.icon.setImageResource(R.drawable.icon_uncheckd);
			else if (score == 1)
				holder.icon.setImageResource(R.drawable.option_selected_right);
			else if (score == 2)
				holder.icon.setImageResource(R.drawable.option_selected_error);
			else if (score == 3)
				holder.icon.setImageResource(R.drawable.icon_checked);
		} else {
			if (score == 0)
				holder.icon.setImageResource(R.drawable.icon_normal);
			else if (score == 1)
				holder.icon.setImageResource(R.drawable.option_selected_right);
			else if (score == 2)
				holder.icon.setImageResource(R.drawable.option_selected_error);
			else if (score == 3)
				holder.icon.setImageResource(R.drawable.icon_select);
		}
		// 根据视图高度计算当前屏幕显示的选项数目
		if (ExamActivity.selectedPosition < items.size()) {
			ExamActivity.lastPosition += convertView.getHeight();
			if (ExamActivity.lastPosition > 0) {
				ExamActivity.lastPosition += 1 * 16;// 间隔(px)
				ExamActivity.selectedPosition++;
			}
		}
		return convertView;
	}

}
