/*
 * Requests an id list for the uid in the parameters on a background thread. On the UI thread it
 * parses the result field, caches it in AppPreferences and sends the split ids to the Handler as
 * message 0, or sends message 1 on failure.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.json.JSONObject;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.AppPreferences;
import com.obdera.lib.util.HttpUtil;

public final class FaqIdTask extends AsyncTask {

	private Handler handler;
	/**
	 * Set in doInBackground and read later by parseIds, which builds the preference key from it.
	 */
	private String uid;

	public FaqIdTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析获得的json数据
	 */
	private String[] parseIds(String json) {
		String[] ids = null;
		try {
			JSONObject jo = new JSONObject(json);
			String str = jo.getString("result");
			// 写入偏好配置
			AppPreferences.getInstance();
			// Example: uid "u1" with result "3,7" stores "3,7" under the key "u1faq" and yields
			// ["3","7"].
			AppPreferences.setString(uid + "faq", str);
			ids = str.split(",");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map[] m = (Map[]) params;
		uid = (String) m[0].get("uid");
		String result = HttpUtil.request(UrlConfig.getBoardIdByUserUrl(), m[0]);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);

		if (json != null) {
			if (json.contains("result")) {
				String[] ids = parseIds(json);
				Message message = handler.obtainMessage(0, ids);
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}

}
