/*
 * Holds the views of one answer_item row, filled by AnswerAdapter.getView. The image getters reach
 * questionImage and answerImage through it. Answer, rating and reply fields stay null when their
 * branch is not taken.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AnswerViewHolder {
	public LinearLayout questionPanel;
	public TextView questionTitle;
	public TextView questionDate;
	public TextView questionBody;
	public ImageView questionImage;
	public RelativeLayout emptyPanel;
	public LinearLayout answerPanel;
	public TextView answerText;
	public TextView teacherName;
	public TextView answerTime;
	public ImageView answerImage;
	public LinearLayout ratingPanel;
	public RadioGroup scoreGroup;
	public Button submitButton;
	public LinearLayout teacherPanel;
	public TextView teacherReply;
}
