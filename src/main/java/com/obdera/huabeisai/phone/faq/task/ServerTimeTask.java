/*
 * Fetches the server time off the main thread with an empty parameter map and passes the unparsed
 * reply text to the Handler given at construction; parsing is left to that handler.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

/**
 * 获取服务器时间
 */
public final class ServerTimeTask extends AsyncTask {

	private Handler handler;

	public ServerTimeTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Sends no parameters, so any execute arguments are ignored.
		return HttpUtil.request(UrlConfig.getServerTimeUrl(),
				new HashMap());
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		// Both outcomes use 5. The handler tells them apart by obj, which is null when the body is
		// missing or empty.
		if (json != null && !"".equals(json)) {
			Message message = handler.obtainMessage(5);
			message.obj = json;
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(5);
		}
		// super runs after the message is queued; AsyncTask's own onPostExecute does nothing.
		super.onPostExecute(json);
	}
}
