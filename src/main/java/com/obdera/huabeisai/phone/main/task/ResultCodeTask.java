/*
 * Sends the first parameter map to the portal API URL on a background thread and reads the code
 * element of the XML reply on the UI thread. A code of "0" sends what 3 to the Handler and a null
 * stream sends what 4; any other code sends nothing.
 */
package com.obdera.huabeisai.phone.main.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Xml;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 返回码task
 */
public final class ResultCodeTask extends
		AsyncTask<Map<String, String>, Integer, InputStream> {

	private Handler handler = null;

	public ResultCodeTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 获取结果码
	 * 
	 * @param stream
	 * @return
	 */
	private static String parseResultCode(InputStream stream) {
		// Starts empty, so a reply without a code element, or one that fails before it, never
		// matches "0"; with several code tags the last one wins.
		String code = "";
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
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	@Override
	protected final InputStream doInBackground(Map<String, String>... entities) {
		InputStream stream = HttpUtil.requestStream(UrlConfig.getPortalApiUrl(),
				entities[0]);
		// A cancelled task returns null, and AsyncTask then calls onCancelled rather than
		// onPostExecute.
		if (isCancelled() || stream == null) {
			return null;
		}
		return stream;
	}

	@Override
	protected final void onPostExecute(InputStream result) {
		String code = "";
		if (result != null) {
			code = parseResultCode(result);
			// Non-"0" codes fall through with no message, so the caller hears only of success or a
			// missing stream.
			if ("0".equals(code)) {
				handler.sendEmptyMessage(3);
			}
		} else {
			handler.sendEmptyMessage(4);
		}
	}
}
