/*
 * Sizes a ListView so that all its rows show at once, either by measuring each adapter view or
 * from a content height the caller supplies. In both cases one divider is added for each gap
 * between rows, and nothing happens when the list has no adapter.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ListViewUtils {

	/**
	 * 根据所有子项的高度动态设置listview的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
			return;
		
		int totalHeight = 0;
		// Each row is built fresh without a recycled view and measured with both specs 0, which is
		// MeasureSpec.UNSPECIFIED.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, three rows of 50 px with a 2 px divider give 150 + 2 * 2 = 154. An empty
		// adapter gives 0 minus one divider height.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * 用给定的内容高度加上分隔符高度设置listview的高度
	 */
	public static void setListViewHeight(ListView listView, int contentHeight) {

		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}

		// 获取listView的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// contentHeight should exclude dividers; only the gaps between the adapter's rows are
		// added here.
		params.height = contentHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);

	}
}
