/*
 * Scroll listener that, each time a list comes to rest with its last item visible, shows a short
 * toast and calls the supplied OnBottomListener so the caller can load the next page. All of its
 * work happens in onScrollStateChanged.
 */
package com.obdera.huabeisai.phone.faq.listener;

import android.view.View;
import android.widget.AbsListView;

import com.obdera.lib.ui.ToastUtils;

/**
 * 自定义滑动监听类
 */
public final class ScrollToBottomListener implements AbsListView.OnScrollListener {
	private OnBottomListener listener;

	private int scrollOffset = 0;
	private int lastChildCount = 0;

	// 构造函数，参数是OnBottomListener的子类
	public ScrollToBottomListener(OnBottomListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		// Example: with 20 items, the check passes when position 19 is the last visible one, and
		// it fires again on every later stop at the bottom.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			// 如果已经到达了最底部，加载下一页的数据
			View item = view.getChildAt(view.getChildCount() - 1);
			int[] location = new int[2];
			// An empty list has no last row.
			if (item != null) {
				item.getLocationOnScreen(location);
			}
			ToastUtils.show(view.getContext(), "拖至底部翻页");
			listener.onBottomReached();
		} else {
			scrollOffset = 0;
			lastChildCount = 0;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
