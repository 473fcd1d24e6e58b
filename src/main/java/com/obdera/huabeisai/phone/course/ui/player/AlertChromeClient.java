/*
 * Web chrome client for the paper view that confirms every JavaScript alert at once and returns
 * true, so the WebView treats it as handled and shows no dialog.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AlertChromeClient extends WebChromeClient {
	final Paper webView;

	AlertChromeClient(Paper paper) {
		this.webView = paper;
	}

	public final boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		result.confirm();
		return true;
	}
}
