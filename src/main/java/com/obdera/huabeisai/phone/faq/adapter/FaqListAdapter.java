/*
 * Lists questions in rows of topic_list_item, recycling views and caching their child views in a
 * ListItemHolder tag. Each row shows the title, the first 11 characters of the creation time, and
 * a "major>course" label read from the database by the question's major and board ids. In mark
 * mode 1, a checkbox icon shows whether the row's position is in markedPositions; otherwise the
 * icon is hidden.
 */
package com.obdera.huabeisai.phone.faq.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.model.Question;

import java.util.List;

/**
 * ClassName: FaqListAdapter <br/>
 * Description: 答疑列表的adapter <br/>
 */
public final class FaqListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List items;
	private SQLiteDatabase database;
	/**
	 * 1 shows the checkbox icon; any other value hides it.
	 */
	private int markMode;
	/**
	 * Positions currently checked; null counts as none.
	 */
	private List markedPositions;
	
	public FaqListAdapter(Context context, List items, int markMode,
			List markedPositions) {
		this.items = items;
		this.markMode = markMode;
		this.markedPositions = markedPositions;
		inflater = LayoutInflater.from(context);
		database = DatabaseManager.getDatabase();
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
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Question question = (Question) items.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.topic_list_item, null);
		}
		// 奇偶行使用不同的背景
		if (position % 2 == 0) {
			// Even positions get white and odd ones list_bg. This is set on each call because a
			// recycled view keeps the previous row's background.
			convertView.setBackgroundResource(R.color.white);
		}
		else {
			convertView.setBackgroundResource(R.color.list_bg);
		}
		ListItemHolder holder = null;
		// The instanceof check also skips a missing tag, so a fresh view falls through to a new
		// holder.
		if (convertView.getTag() instanceof ListItemHolder) {
			holder = (ListItemHolder) convertView.getTag();
		}
		// 得到tag,判断是否静态化该view,如果没有静态话,就静态化该view,同时将图标,文字依次读取出来
		if (holder == null) {
			holder = new ListItemHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.topic_list_item_title);
			holder.date = (TextView) convertView
					.findViewById(R.id.topic_list_item_date);
			holder.info = (TextView) convertView
					.findViewById(R.id.topic_list_item_info);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.topic_list_item_icon);
			convertView.setTag(holder);
		}
		// 设置提问标题
		holder.title.setText(question.getTitle());
		// 设置提问日期
		String dateStr = question.getCreateTime().substring(0, 11);
		// dateStr holds characters 0 to 10 of the creation time, so that string needs at least 11
		// characters or substring throws.
		holder.date.setText(dateStr);
		// 设置专业课程
		String majorName = FaqQueries.queryMajorName(database,
					question.getMajorId());
		// Two database lookups run each time a row is bound.
		String topicStr = majorName + ">"
				+ FaqQueries.queryCourseName(database, question.getBoardId());
		holder.info.setText(topicStr);
		if (markMode == 1) {
			holder.icon.setVisibility(View.VISIBLE);
			// contains boxes position to an Integer, so the list must hold Integer values to
			// match.
			if (markedPositions != null && markedPositions.contains(position)) {
				holder.icon.setImageResource(R.drawable.checkbox_selected);
			}
			else {
				holder.icon.setImageResource(R.drawable.checkbox_normal);
			}
		}
		else {
			holder.icon.setVisibility(View.GONE);
		}
		return convertView;
	}
	
}
