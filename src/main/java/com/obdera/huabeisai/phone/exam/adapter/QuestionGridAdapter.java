/*
 * Draws a grid of numbered question cells. Each cell shows its serial number, counted on from
 * offset, with a background and text colour that mark whether the question appears in the done
 * list. It also records a cell's height into the static QuestionListActivity.cellHeight while that
 * value is not yet positive.
 */
package com.obdera.huabeisai.phone.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.exam.ui.QuestionListActivity;

import java.util.ArrayList;
import com.obdera.huabeisai.phone.R;

/**
 * 练习页题目列表视图适配器
 * 
 * 
 */
public final class QuestionGridAdapter extends BaseAdapter {
	private ArrayList questions;

	private ArrayList doneQuestionIds;

	private LayoutInflater inflater;

	/**
	 * The serial number of position 0 is offset plus one; for example, an offset of 20 makes the
	 * first cell read 21.
	 */
	private int offset;

	public QuestionGridAdapter(ArrayList questions, Context context,
	        ArrayList doneQuestionIds, int offset) {
		this.questions = questions;
		this.doneQuestionIds = doneQuestionIds;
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
			convertView = inflater.inflate(R.layout.exam_practice_list_item, null);
		}
		QuestionGridHolder holder = (QuestionGridHolder) convertView.getTag();
		if (holder == null) {
			holder = new QuestionGridHolder(this);
			holder.background = convertView.findViewById(R.id.itemDoneImage);
			holder.label = (TextView) convertView.findViewById(R.id.itemText);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemAnswerImage);
			convertView.setTag(holder);
		}
		String pre = "";
		// Serials below 10 get a leading zero: with offset 0, position 4 shows "05" and position 9
		// shows "10".
		if (offset + position + 1 > 9) {
			pre = "";
		} else {
			pre = "0";
		}
		String serial = pre + (offset + position + 1);
		// Membership is tested with contains on the question object itself, so doneQuestionIds
		// must hold the same kind of values as questions.
		if (doneQuestionIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(R.drawable.exam_button_1);
			holder.label.setTextColor(android.graphics.Color.BLUE);
		} else {
			holder.background.setBackgroundResource(R.drawable.exam_button_2);
			holder.label.setTextColor(android.graphics.Color.RED);
		}
		holder.label.setText(serial);
		// Height is 0 before layout, so cellHeight keeps being overwritten until a laid-out cell
		// reports a positive height, and that value is then kept.
		if (QuestionListActivity.cellHeight <= 0) {
			QuestionListActivity.cellHeight = convertView.getHeight();
		}
		return convertView;
	}
}
