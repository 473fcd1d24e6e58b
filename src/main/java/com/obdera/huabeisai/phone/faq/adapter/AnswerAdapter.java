/*
 * Shows each question of the list with its answer, if any, as a row built from answer_item.
 * getView stores the row's question, answer and view holder in fields. It then renders the
 * question and answer HTML through two image getters that read those fields. Each getter fetches
 * or reuses a local copy of an image, puts it in the row's question or answer ImageView, and makes
 * a tap open it in TouchActivity. Rows whose answer has status 0 get a score group and a submit
 * button, wired to per-row listeners that pass the rating to the hosting QuestionActivity.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.model.Answer;
import com.obdera.huabeisai.phone.faq.model.Question;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public final class AnswerAdapter extends BaseAdapter {
	/**
	 * Package-private so the image and click listeners can start activities from it.
	 * SubmitClickListener casts it to QuestionActivity, so rating only works when that activity is
	 * the context.
	 */
	Context context;
	/**
	 * Holds Question objects; getView casts each element, so any other type fails there.
	 */
	private List items;
	private LayoutInflater inflater;
	/** 当前的问题 */
	Question current;
	/** 当前的答疑情况 */
	private Answer detail;
	/** 需要加载的图片 */
	Bitmap bitmap;
	/** 得到Html中的图片 */
	private Html.ImageGetter bitmapGetter = new ImageBitmapGetter(this);
	/** 得到Html中的背景图片 */
	private Html.ImageGetter backgroundGetter = new ImageBackgroundGetter(this);
	
	/** 显示的view */
	AnswerViewHolder holder;
	
	public AnswerAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	// 从网络上下载图片到本地
	public static void downloadImage(String imageUrl, String path) {
		// Fetches the image over HTTP on the calling thread, decodes it scaled down by a factor
		// picked from its reported size, and writes it to path as a JPEG. Any exception is printed
		// and swallowed, so callers must cope with a missing file.
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			// Reported length in whole kilobytes. An unknown length (-1) divides to 0 and gets
			// inSampleSize 1; for example, 150 KB is over 100 and gets 5.
			long size = conn.getContentLength() / 1024;
			InputStream is = conn.getInputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (size > 200) {
				options.inSampleSize = 8;
			}
			else if (size > 100) {
				options.inSampleSize = 5;
			}
			else if (size > 20) {
				options.inSampleSize = 3;
			}
			else {
				options.inSampleSize = 1;
			}
			Bitmap bm = BitmapFactory.decodeStream(is, null, options);
			File sdCardFile = new File(path);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(sdCardFile));
				// Quality 20 of 100 keeps the cached file small at the cost of detail.
				bm.compress(Bitmap.CompressFormat.JPEG, 20, bos);
				bm.recycle();
				bos.flush();
				bos.close();
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			bm.recycle();
			is.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// holder, current and detail are fields shared with the image getters. They describe the
		// row being built only until the next getView call.
		holder = null;
		// 当前访问的问题
		current = (Question) items.get(position);
		// 当前问题的答疑情况
		detail = current.getAnswerInfo();
		
		holder = new AnswerViewHolder();
		// A new row is inflated on each call and convertView is ignored, so each row owns the
		// holder and listeners set here.
		convertView = inflater.inflate(R.layout.answer_item, null);
		holder = new AnswerViewHolder();
		holder.questionPanel = (LinearLayout) convertView
				.findViewById(R.id.answer_question_panel);
		holder.emptyPanel = (RelativeLayout) convertView
				.findViewById(R.id.empty_layout);
		holder.ratingPanel = (LinearLayout) convertView
				.findViewById(R.id.rating_panel);
		holder.teacherPanel = (LinearLayout) convertView
				.findViewById(R.id.teacher_panel);
		holder.answerPanel = (LinearLayout) convertView
				.findViewById(R.id.answer_answer_panel);
		holder.questionImage = (ImageView) convertView
				.findViewById(R.id.answer_question_image);
		holder.questionTitle = (TextView) holder.questionPanel
				.findViewById(R.id.answer_question_title);
		holder.questionDate = (TextView) holder.questionPanel
				.findViewById(R.id.answer_question_date);
		holder.questionBody = (TextView) holder.questionPanel
				.findViewById(R.id.answer_question_body);
		// Answer views are looked up only when an answer exists; the second detail check below
		// relies on that.
		if (detail != null) {
			holder.answerText = (TextView) holder.answerPanel
					.findViewById(R.id.answer_answer_text);
			holder.teacherName = (TextView) holder.answerPanel
					.findViewById(R.id.answer_teacher_name);
			holder.answerTime = (TextView) holder.answerPanel
					.findViewById(R.id.answer_answer_time);
			holder.answerImage = (ImageView) holder.answerPanel
					.findViewById(R.id.answer_answer_image);
			// 返回0的时候,可以评分,否则老师回复
			if (detail.getStatus() == 0) {
				// Status 0 leaves the rating panel as the layout sets it and wires the score and
				// submit controls further down.
				holder.scoreGroup = (RadioGroup) holder.ratingPanel
						.findViewById(R.id.score_group);
				holder.submitButton = (Button) holder.ratingPanel
						.findViewById(R.id.submit_button);
			}
			else {
				// Any other status shows the teacher panel instead of the rating panel.
				holder.teacherPanel.setVisibility(View.VISIBLE);
				holder.ratingPanel.setVisibility(View.GONE);
				holder.teacherReply = (TextView) holder.teacherPanel
						.findViewById(R.id.teacher_reply);
			}
		}
		else {// 如果为空,就隐藏回复相关的面板
			// With no answer, the empty panel replaces the answer, teacher and rating panels.
			holder.emptyPanel.setVisibility(View.VISIBLE);
			holder.answerPanel.setVisibility(View.GONE);
			holder.teacherPanel.setVisibility(View.GONE);
			holder.ratingPanel.setVisibility(View.GONE);
		}
		
		holder.questionTitle.setText(current.getTitle());
		holder.questionDate.setText(current.getCreateTime());
		// fromHtml calls bitmapGetter for each img tag while parsing, and the getter fills
		// holder.questionImage, so holder must already point to this row.
		holder.questionBody.setText(Html.fromHtml(current.getContent(),
				bitmapGetter, null));
		if (detail != null) {
			// backgroundGetter likewise sets this row's answerImage during parsing.
			holder.answerText.setText(Html.fromHtml(detail.getAnswer(),
					backgroundGetter, null));
			holder.teacherName.setText("老师:" + detail.getAnswerer());
			// A missing answer time shows as an empty string.
			holder.answerTime
					.setText(detail.getAnswerTime() == null ? ""
							: detail.getAnswerTime());
			if (detail.getStatus() == 0) {
				// Each status-0 row gets its own score listener, which the submit listener reads
				// when clicked.
				ScoreCheckListener scores = new ScoreCheckListener(this);
				holder.scoreGroup.setOnCheckedChangeListener(scores);
				// The row position and the row's score are captured so the rating request carries
				// this row's index and the score chosen in it.
				holder.submitButton.setOnClickListener(new SubmitClickListener(
						this, position, scores));
			}
		}
		return convertView;
	}
	
}
