/*
 * Fetches the notice list from the notice URL with the first parameter map, then on the UI thread
 * pull-parses the reply into Notice objects. parseNotices stores the reply's code and msg in
 * fields that onPostExecute reads right after the call, so the check depends on parsing having run
 * first. Code "0" with a list sends what 0 and the list; code "0" without a noticelist element, or
 * no stream, sends what 1; any other code, including none, sends what 2 with msg.
 */
package com.obdera.huabeisai.phone.main.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.model.Notice;
import com.obdera.lib.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取通知列表
 */
public final class NoticeListTask extends AsyncTask<Map<String, String>, Void, InputStream> {

	/** 结果码 */
	private String code;
	
	/** 消息 */
	private String msg;

	private Handler handler = null;

	public NoticeListTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析XML得到通知列表
	 * @param stream
	 * @return
	 */
	private List<Notice> parseNotices(InputStream stream) {
		// Stays null unless a noticelist tag is reached; an empty list there still counts as a
		// result.
		List<Notice> result = null;
		Notice notice = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(stream, "UTF-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("code")) {
						code = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("msg")) {
						msg = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("noticelist")) {
						// For TEXT events getName returns null, so the TEXT test must come first
						// in the loop condition. The loop consumes events until a tag named ret:
						// for
						// <ret><code>0</code><noticelist><notice>...</notice></noticelist></ret>
						// it stops at </ret>, and the outer next() then reaches END_DOCUMENT.
						result = new ArrayList<Notice>();
						// 逐个读取通知，直到遇到 ret 标签
						while (eventType == XmlPullParser.TEXT
								|| !parser.getName().equalsIgnoreCase("ret")) {
							switch (eventType) {
							case XmlPullParser.START_TAG:
								if (parser.getName().equalsIgnoreCase("notice")) {
									// A Notice is created at its start tag and added to the list
									// only at its matching end tag, so its fields are filled in
									// between.
									notice = new Notice();
								} else if (parser.getName().equalsIgnoreCase("id")) {
									// A non-numeric id throws NumberFormatException; it is caught
									// below, and the notices added before it are still returned.
									notice.setId(Integer.valueOf(parser.nextText()));
								} else if (parser.getName().equalsIgnoreCase(
										"content")) {
									notice.setContent(parser.nextText());
								} else if (parser.getName().equalsIgnoreCase(
										"updateTime")) {
									notice.setUpdateTime(parser.nextText());
								}
								break;
							case XmlPullParser.END_TAG:
								if (parser.getName().equalsIgnoreCase("notice")) {
									result.add(notice);
								}
								break;
							default:
								break;
							}
							eventType = parser.next();
						}
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected final InputStream doInBackground(Map<String, String>... entities) {
		InputStream stream = HttpUtil.requestStream(UrlConfig.getNoticeUrl(), entities[0]);

		if (isCancelled() || stream == null) {
			return null;
		}
		return stream;
	}

	@Override
	protected final void onPostExecute(InputStream result) {
		List<Notice> list = null;
		if (result != null) {
			list = parseNotices(result);
			// Both code and msg are fields set during parseNotices, so they reflect this reply
			// only.
			if ("0".equals(code)) {
				if (list != null) {
					Message message = handler.obtainMessage(0, list);
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				Message message = handler.obtainMessage(2, msg);
				handler.sendMessage(message);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
