/*
 * WebView that shows the lecture handout. It enables script, auto-confirms alerts, exposes a
 * bridge to page script under the name demo, and loads a local helper page whose functions the
 * other methods call. Text reaches those functions through toJsString, inside a single-quoted
 * script literal.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Paper extends WebView {
	Handler handler;
	SyncPlayerListener syncPlayerListener;
	private DemoJavaScriptInterface jsInterface;

	public Paper(Context context) {
		super(context);
		// The handler binds to the constructing thread, so page updates that the bridge posts run
		// there.
		this.handler = new Handler();
		init();
	}

	public void init() {
		WebSettings webSettings = this.getSettings();

		// 启用脚本
		webSettings.setJavaScriptEnabled(true);

		// 关闭一些访问控件
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		// 开启缩放
		webSettings.setSupportZoom(true);

		this.setWebChromeClient(new AlertChromeClient(this));

		this.jsInterface = new DemoJavaScriptInterface(this);
		// 添加java和js交互接口
		addJavascriptInterface(this.jsInterface, "demo");

		// 加载js辅助文件
		loadUrl("file:///android_asset/blank.html");
	}

	public void setOnSyncPlayerListener(SyncPlayerListener l) {
		this.syncPlayerListener = l;
	}

	public void setStyle(String style) {
		loadUrl("javascript:setDIV('" + toJsString(style) + "')");
	}

	public void loadPaper(String paper) {
		loadUrl("javascript:setContent('" + toJsString(paper) + "')");
	}

	public void syncPaper(String result) {
		loadUrl("javascript:setDIV('" + toJsString(result) + "')");
	}

	private static String toJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z')
					|| (ch >= 'A' && ch <= 'Z')) {
				sb.append(ch);
			} else {
				String hex = Integer.toHexString(ch);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
