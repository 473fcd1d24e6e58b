/*
 * Uploads a photo with form fields in the background and reports the outcome to a Handler on the
 * main thread. doInBackground signs the request URL with the current time and posts params[0]
 * together with the photo path. onPostExecute extracts the "result" value from the JSON reply and
 * sends it as message 3, or sends message 4 when no value is found.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.crypto.Md5Util;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.HttpUtil;

public final class PictureUploadTask extends AsyncTask {

	private Handler handler;
	private boolean cancelled = false; // 是否取消任务
	private String photoPath;

	public PictureUploadTask(Handler handler, String photoPath) {
		this.handler = handler;
		this.photoPath = photoPath;
	}

	/**
	 * 解析获得的json数据
	 */
	private static String parseResult(String json) {
		// Null when there is no body, no "result" key or unparseable JSON.
		String result = null;
		if (json != null) {
			try {
				// The substring check only gates parsing; a body that contains "result" but lacks
				// that key throws in getString and still yields null.
				if (json.contains("result")) {
					JSONObject jo = new JSONObject(json);
					result = jo.getString("result");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The first argument passed to execute must be a Map of form fields; any further arguments
		// are ignored.
		Map[] m = (Map[]) params;
		// 以当前时间签名请求
		String currentTime = DateUtil.format(new Date());
		// pkey and time must come from the same currentTime value, or the hash will not match the
		// time that is sent.
		String pkey = Md5Util.md5Utf8Hex(currentTime + "YOUR_PKEY_SECRET");
		// Only spaces are escaped. Other characters of the formatted time are sent unchanged.
		String time = currentTime.replace(" ", "%20");
		return HttpUtil.requestWithUid(
				(UrlConfig.getPictureUrl() + "?pkey=" + pkey + "&time=" + time),
				m[0], photoPath);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);

		String r = parseResult(json);

		if (r != null) { // 请求成功
			Message message = handler.obtainMessage(3);
			message.obj = r;
			handler.sendMessage(message);
		} else {
			// 4 always carries a null obj.
			Message message = handler.obtainMessage(4);
			message.obj = r;
			handler.sendMessage(message);
		}
	}

}
