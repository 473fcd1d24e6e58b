/*
 * Bridge object exposed to page script. A click posts a content reload back to the paper's
 * handler, a timepoint goes to the sync listener if one is set, and unescape decodes
 * percent-escaped text.
 */
package com.obdera.huabeisai.phone.course.ui.player;

final class DemoJavaScriptInterface {
	final Paper paper;

	DemoJavaScriptInterface(Paper paper) {
		this.paper = paper;
	}

	/**
	 * 用于js回调
	 * */
	@android.webkit.JavascriptInterface
	public final void clickOnAndroid() {
		// Bridge methods run off the UI thread, so the WebView call is posted to the handler
		// created with the paper.
		paper.handler.post(new LoadContentRunnable(this));
	}

	/**
	 * 同步播放进度
	 * */
	@android.webkit.JavascriptInterface
	public final void syncPlayer(String timepoint) {
		if (paper.syncPlayerListener != null) {

			paper.syncPlayerListener.onSync(timepoint);
		}
	}

	/**
	 * 反向转义(解码中文)
	 * */
	@android.webkit.JavascriptInterface
	public final String unescape(String src) {
		String unescapedValue;
		try {
			StringBuffer tmp = new StringBuffer();
			tmp.ensureCapacity(src.length());
			int lastPos = 0;
			int pos = 0;
			char ch;
			while (lastPos < src.length()) {
				pos = src.indexOf("%", lastPos);
				// Example: %u4e2d becomes one char from hex 4e2d, %41 becomes 'A', and a plain run
				// is copied up to the next percent sign.
				if (pos == lastPos) {
					if (src.charAt(pos + 1) == 'u') {
						ch = (char) Integer.parseInt(
								src.substring(pos + 2, pos + 6), 16);
						tmp.append(ch);
						lastPos = pos + 6;
					} else {
						ch = (char) Integer.parseInt(
								src.substring(pos + 1, pos + 3), 16);
						tmp.append(ch);
						lastPos = pos + 3;
					}
				} else {
					if (pos == -1) {
						tmp.append(src.substring(lastPos));
						lastPos = src.length();
					} else {
						tmp.append(src.substring(lastPos, pos));
						lastPos = pos;
					}
				}
			}
			unescapedValue = tmp.toString();
		} catch (Exception e) {
			e.printStackTrace();
			unescapedValue = "讲义暂未开通";
		}

		return unescapedValue;
	}
}
