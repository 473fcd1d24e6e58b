/*
 * Callback contract that a scroll listener fires when a list reaches its last row.
 */
package com.obdera.huabeisai.phone.faq.listener;

/**
 * 当页面滚动到底部时触发的事件
 */
public interface OnBottomListener {
	void onBottomReached();
}
