/*
 * Sends the first parameter map to the portal login URL on a background thread, then in
 * onPostExecute, on the UI thread, pull-parses the reply for code, ssouid and sid. The values go
 * to the Handler in a ContentValues as message what 0; a null stream, from a failed request or a
 * cancelled task, gives message 7 instead.
 */
package com.obdera.huabeisai.phone.main.task;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用户登录
 */
public final class LoginTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler = null;

	public LoginTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析返回的XML，获取SID和UID
	 * @param stream
	 * @return
	 */
	private static ContentValues parseLoginValues(InputStream stream) {
		ContentValues cv = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stream, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so the ContentValues exists
					// before any tag is stored; if setInput throws first, cv stays null and no
					// message is sent.
					cv = new ContentValues();
					break;
				case XmlPullParser.START_TAG:
					// Tag names match regardless of case, and ssouid is stored under the key
					// "uid"; a repeated tag overwrites the earlier value.
					if (parser.getName().equalsIgnoreCase("code")) {
						cv.put("code", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("ssouid")) {
						cv.put("uid", parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sid")) {
						cv.put("sid", parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// A parse error keeps whatever was read before it, so a partly read reply is still
			// sent as message 0.
			e.printStackTrace();
		}
		return cv;
	}

	@Override
	protected final InputStream doInBackground(Map<String, String>... entities) {
		InputStream stream = HttpUtil.requestStreamWithCharset(UrlConfig.getPortalLoginUrl(),
				entities[0], "utf-8");
		if (isCancelled() || stream == null) {
			return null;
		}
		return stream;
	}

	@Override
	protected final void onPostExecute(InputStream result) {
		ContentValues loginValues = null;
		if (result != null) {
			loginValues = parseLoginValues(result);
			if (loginValues != null) {
				Message message = handler.obtainMessage(0, loginValues);
				handler.sendMessage(message);
			}
		} else {
			handler.sendEmptyMessage(7);
		}
	}
}
