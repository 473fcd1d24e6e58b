/*
 * Fetches the mobile-key XML and sends the Handler message 2 with a list of key strings. When no
 * stream or no list is obtained, it sends empty message 4. doInBackground only opens the
 * connection; parsing happens in onPostExecute.
 */
package com.obdera.huabeisai.phone.course.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取MobileKey列表
 * 
 */
public final class MobileKeyTask extends AsyncTask {
	private Handler	handler;

	public MobileKeyTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		@SuppressWarnings("unchecked")
		Map<String, String> paramMap = (Map<String, String>) params[0];
		InputStream in = HttpUtil.openStream(UrlConfig.getGetMobileKeyUrl(), paramMap);
		if (in != null && isCancelled() == false) {
			return in;
		}
		return null;

	}

	@Override
	protected final void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		if (stream != null) {
			List<String> keyList = parseMobileKeys(stream); // 得到密钥
			if (keyList != null) {
				Message msg = handler.obtainMessage(2, keyList);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(4);
			}
		} else {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * 解析MobileKey列表
	 */
	private static List<String> parseMobileKeys(InputStream in) {
		// Collects the text of every MobileKey element, matched ignoring case, in document order,
		// and skips other tags. With no such element the list is empty but still non-null, so
		// message 2 is sent. An exception mid-document returns the keys read so far.
		XmlPullParser parser = Xml.newPullParser();
		List<String> keyList = null;
		try {
			// 设置输入流 并指明编码方式
			parser.setInput(in, "UTF-8");

			// 产生第一个事件
			int eventType = parser.getEventType();

			// 只要不是文档结束事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// 初始化集合
						keyList = new ArrayList<String>();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("MobileKey")) {
							// 得mobilekey
							String mobilekey = parser.nextText();
							// Duplicates are kept, so a key that appears twice is listed twice.
							keyList.add(mobilekey);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				// 进入下一个元素并触发相应的事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyList;
	}

}
