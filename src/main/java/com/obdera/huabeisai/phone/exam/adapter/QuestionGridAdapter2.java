package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.ui.QuestionListActivity;

import java.util.ArrayList;

/**
 * 练习页题目列表视图适配器
 * 
 * 
 */
public final class QuestionGridAdapter2 extends BaseAdapter {
	private ArrayList questions;

	private ArrayList doneIds;

	private ArrayList wrongIds;

	private ArrayList favoriteIds;

	private LayoutInflater inflater;

	private int offset;

	public QuestionGridAdapter2(ArrayList questions, Context context,
	        ArrayList doneIds, ArrayList wrongIds, ArrayList favoriteIds,
	        int offset) {
		this.questions = questions;
		this.doneIds = doneIds;
		this.wrongIds = wrongIds;
		this.favoriteIds = favoriteIds;
		inflater = LayoutInflater.from(context);
		this.offset = offset;
	}

	public final int getCount() {
		return questions.size();
	}

	public final Object getItem(int position) {
		return questions.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(2130903074, null);
		}
		QuestionGridHolder2 holder = (QuestionGridHolder2) convertView.getTag();
		if (holder == null) {
			holder = new QuestionGridHolder2(this);
			holder.background = convertView.findViewById(2131165376);
			holder.label = (TextView) convertView.findViewById(2131165377);
			holder.icon = (ImageView) convertView.findViewById(2131165378);
			convertView.setTag(holder);
		}
		String pre = "";
		// Pads one-digit numbers: offset 5, position 3 gives "09"; offset 5, position 4 gives
		// "10".
		if (offset + position + 1 > 9) {
			pre = "";
		} else {
			pre = "0";
		}
		String serial = pre + (offset + position + 1);
		// Checked in the order done, wrong, favorite; an id found in several lists takes the first
		// matching branch.
		if (doneIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(2130837549);
			holder.label.setTextColor(Color.BLUE);
			// Every branch sets icon visibility, because a recycled cell may still show the
			// previous cell's icon.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(2130837617);
		} else if (wrongIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(2130837549);
			holder.label.setTextColor(Color.BLUE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(2130837616);
		} else if (favoriteIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(2130837549);
			holder.label.setTextColor(Color.BLUE);
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.background.setBackgroundResource(2130837550);
			holder.label.setTextColor(Color.RED);
			holder.icon.setVisibility(View.GONE);
		}
		holder.label.setText(serial);
		// Only written while the stored height is not positive; freshly inflated cells report 0
		// until laid out, so later calls retry.
		if (QuestionListActivity.sequence <= 0) {
			QuestionListActivity.sequence = convertView.getHeight();
		}
		return convertView;
	}
}
