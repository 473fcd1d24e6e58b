/*
 * Requests a courseware key as plain text and reports it to a Handler. Message 3 carries the whole
 * response body as a String, and empty message 4 means no stream or an error.
 */
package com.obdera.huabeisai.phone.course.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.FileLogger;
import com.obdera.lib.util.HttpUtil;
import com.obdera.util.XmlUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * 获取密钥
 * 
 */
public final class KeyTask extends AsyncTask {

	private Handler	keyRandomHandler;

	public KeyTask(Handler handler) {
		super();
		this.keyRandomHandler = handler;
	}

	/**
	 * 获取密钥
	 */
	private String fetchKey(Map<String, String>... params) {
		// The body is read whole by XmlUtils.readText; if the task was cancelled during the
		// request, the body is discarded and null is returned.
		String randomNum = null;
		try {
			InputStream in;
			FileLogger.writeLog("keyTask start");
			in = HttpUtil.openStream(UrlConfig.getCwareKeyUrl(), params[0]);
			if (in != null) {
				randomNum = XmlUtils.readText(in);
			}
			if (isCancelled()) {
				randomNum = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return randomNum;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchKey((Map<String, String>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		String key = (String) result;
		if (key != null) {
			// 把得到的key从主线程发送到handler方法上处理
			Message msg = keyRandomHandler.obtainMessage(3, key);
			keyRandomHandler.sendMessage(msg);
		} else {
			keyRandomHandler.sendEmptyMessage(4);
		}
	}

}
