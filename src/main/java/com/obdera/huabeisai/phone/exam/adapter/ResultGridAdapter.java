/*
 * Renders one numbered cell per question, numbering from offset plus one, and picks each cell's
 * look by which of the three id lists contains the question. The lists are kept as passed and are
 * only read with contains, which relies on equals between the question entries and the ids. Each
 * cell view caches a ResultGridHolder in its tag. As a side effect, the first non-zero cell height
 * measured is written into the static QuestionListActivity.cellHeight.
 */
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
import com.obdera.huabeisai.phone.R;

/**
 * Question grid of a result screen: correct and wrong answers show their icon, undecided (typed)
 * answers none, and unanswered questions keep the plain cell.
 */
public final class ResultGridAdapter extends BaseAdapter {
	/**
	 * The entries tested against the three id lists; getItem returns them unchanged.
	 */
	private ArrayList questions;

	private ArrayList correctIds;

	private ArrayList wrongIds;

	private ArrayList undecidedIds;

	private LayoutInflater inflater;

	/**
	 * Count of questions before this grid. It is added to each position to form the serial shown
	 * in the cell.
	 */
	private int offset;

	public ResultGridAdapter(ArrayList questions, Context context,
	        ArrayList correctIds, ArrayList wrongIds, ArrayList undecidedIds,
	        int offset) {
		this.questions = questions;
		this.correctIds = correctIds;
		this.wrongIds = wrongIds;
		this.undecidedIds = undecidedIds;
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

	/**
	 * Builds or reuses a cell, then sets serial, colours and icon on every call, so no field is
	 * left from the question the cell showed before.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exam_practice_list_item, null);
		}
		// Treats any tag on a reused view as a ResultGridHolder. A freshly inflated view has no
		// tag and gets a holder below.
		ResultGridHolder holder = (ResultGridHolder) convertView.getTag();
		if (holder == null) {
			holder = new ResultGridHolder(this);
			holder.background = convertView.findViewById(R.id.itemDoneImage);
			holder.label = (TextView) convertView.findViewById(R.id.itemText);
			holder.icon = (ImageView) convertView.findViewById(R.id.itemAnswerImage);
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
		// Checked in the order correct, wrong, undecided; an id found in several lists takes the first
		// matching branch.
		if (correctIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(R.drawable.exam_button_1);
			holder.label.setTextColor(Color.BLUE);
			// Every branch sets icon visibility, because a recycled cell may still show the
			// previous cell's icon.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.option_selected_right);
		} else if (wrongIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(R.drawable.exam_button_1);
			holder.label.setTextColor(Color.BLUE);
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.option_selected_error);
		} else if (undecidedIds.contains(questions.get(position))) {
			holder.background.setBackgroundResource(R.drawable.exam_button_1);
			holder.label.setTextColor(Color.BLUE);
			holder.icon.setVisibility(View.GONE);
		} else {
			// Unanswered cells use the second background and red text, against blue text for all
			// three answered cases.
			holder.background.setBackgroundResource(R.drawable.exam_button_2);
			holder.label.setTextColor(Color.RED);
			holder.icon.setVisibility(View.GONE);
		}
		holder.label.setText(serial);
		// Only written while the stored height is not positive; freshly inflated cells report 0
		// until laid out, so later calls retry.
		if (QuestionListActivity.cellHeight <= 0) {
			QuestionListActivity.cellHeight = convertView.getHeight();
		}
		return convertView;
	}
}
