/*
 * Posts the given parameters for one question in the background and reports the outcome on the UI
 * thread. It sends message 4 with the question id as obj when the reply contains updateTime, or
 * message 5 with the msg text and the id in arg1. A null or unrecognised reply gives message 6.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

/**
 * 同步数据任务
 */
public final class SyncTask extends AsyncTask {

	private Handler handler;
	private int questionId;

	public SyncTask(Handler handler, int questionId) {
		this.handler = handler;
		this.questionId = questionId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return HttpUtil.request(UrlConfig.getSaveScoreUrl(), (Map) params[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		if (json != null) {
			// The msg test comes first, so a reply containing both msg and updateTime goes to this
			// branch.
			if (json.contains("msg")) {
				// 解析失败时发送原始返回内容
				String msg = json;
				Message message = handler.obtainMessage(5);
				try {
					JSONObject jo = new JSONObject(json);
					msg = jo.getString("msg");
				} catch (JSONException e) {
					// On a parse failure, message 6 is sent and message 5 follows as well,
					// carrying the raw reply.
					handler.sendEmptyMessage(6);
					e.printStackTrace();
				}
				message.obj = msg;
				message.arg1 = questionId;
				handler.sendMessage(message);
			} else if (json.contains("updateTime")) {
				Message message = handler.obtainMessage(4);
				message.obj = questionId;
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(6);
			}
		} else {
			handler.sendEmptyMessage(6);
		}
		super.onPostExecute(json);
	}

}
