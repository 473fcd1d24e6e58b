/*
 * Shows one row per ProgressRecord: its key as the title, an icon or a progress bar chosen by its
 * position value, and a Chinese status text chosen by its total value. The list is held by
 * reference and read on each call, so updates appear after notifyDataSetChanged.
 */
package com.obdera.huabeisai.phone.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.huabeisai.phone.course.model.ProgressRecord;

import java.util.List;
import com.obdera.huabeisai.phone.R;

public final class DownloadStatusAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;

	public DownloadStatusAdapter(Context context, List list) {
		this.inflater = LayoutInflater.from(context);
		this.items = list;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		Object obj = null;
		if (position < this.items.size()) {
			obj = this.items.get(position);
		}
		return obj;
	}

	public final long getItemId(int position) {
		int i = 0;
		if (position < this.items.size()) {
			i = position;
		}
		return i;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		DownloadStatusHolder holder = null;
		if (view == null) {
			view = this.inflater.inflate(R.layout.course_activation_item, null);
		}
		// The instanceof check lets a view carrying any other tag get a fresh holder instead of
		// failing the cast.
		if (view.getTag() instanceof DownloadStatusHolder) {
			holder = (DownloadStatusHolder) view.getTag();
		}
		if (holder == null) {
			// This holder takes no adapter argument, unlike the holders of the other adapters
			// here.
			holder = new DownloadStatusHolder();
			view.setTag(holder);
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.statusImageView);
			holder.titleView = (TextView) view
					.findViewById(R.id.nameTextView);
			holder.statusText = (TextView) view
					.findViewById(R.id.infoTextView);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.loadingProgressBar);
		}
		ProgressRecord record = (ProgressRecord) this.items.get(position);
		holder.titleView.setText(record.getKey());
		// The total is first written as a number; the chain below overwrites it for 0 through 11,
		// so any other total stays shown as digits, e.g. 12 reads 12.
		holder.statusText.setText(new StringBuilder(String.valueOf(record
				.getTotal())).toString());
		// 是否在下载中
		int state = record.getPosition();
		// 1 shows the done image and 2 the fault image, both hiding the bar with GONE; any other
		// value shows the bar and removes the icon from the layout.
		if (state == 1) {
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.icon_downed);
		} else if (state == 2) {
			holder.progressBar.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.icon_fault);
		} else {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.GONE);
		}
		// 将错误码转换为中文表示
		int errorCode = record.getTotal();
		// Codes map one to one, e.g. 3 reads key无效 and 6 reads 成功.
		if (errorCode == 0) {
			holder.statusText.setText("正在激活");
		} else if (errorCode == 1) {
			holder.statusText.setText("文件损坏");
		} else if (errorCode == 2) {
			holder.statusText.setText("加密失败");
		} else if (errorCode == 3) {
			holder.statusText.setText("key无效");
		} else if (errorCode == 4) {
			holder.statusText.setText("网络异常");
		} else if (errorCode == 5) {
			holder.statusText.setText("失败");
		} else if (errorCode == 6) {
			holder.statusText.setText("成功");
		} else if (errorCode == 7) {
			holder.statusText.setText("解压失败");
		} else if (errorCode == 8) {
			holder.statusText.setText("配置错误");
		} else if (errorCode == 9) {
			holder.statusText.setText("未购买");
		} else if (errorCode == 10) {
			holder.statusText.setText("空间不足");
		} else if (errorCode == 11) {
			holder.statusText.setText("已下载");
		}
		return view;
	}

}
