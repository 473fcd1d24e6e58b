/*
 * Sends a map of parameters to the set-mobile-key endpoint in the background, then reads the reply
 * stream as text on the main thread through XmlUtils.readText.
 */
package com.obdera.huabeisai.phone.main.task;

import android.os.AsyncTask;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;
import com.obdera.util.XmlUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * 请求接口并打印返回内容
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class DeviceInfoTask extends
		AsyncTask<Map<String, String>, Integer, InputStream> {

	@Override
	protected final InputStream doInBackground(Map<String, String>... args) {
		// Only args[0] is sent.
		InputStream stream = HttpUtil.requestStreamWithCharset(
				UrlConfig.getSetMobileKeyUrl(), args[0], "utf-8");
		// A cancelled task returns null; AsyncTask also calls onCancelled instead of onPostExecute
		// after cancel.
		if (isCancelled() || stream == null)
			return null;
		return stream;
	}

	@Override
	protected final void onPostExecute(InputStream is) {
		// The response body is printed to standard output and goes nowhere else; a failed request
		// prints nothing.
		if (is != null) {
			String result = XmlUtils.readText(is);
			System.out.println(result);
		}
	}
}
