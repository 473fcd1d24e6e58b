/*
 * Submits a new question in the background with UTF-8 encoding and reads the server's faqID object
 * on the UI thread. On success the Handler gets message 0 with a map of createTime, questionID, an
 * optional parentID and _id. When the server returns msg, it gets message 1 with that text. Other
 * failures give message 1 with a fixed save-to-drafts notice.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

// 提交问题
public final class SubmitQuestionTask extends AsyncTask {

	private Handler handler;
	/**
	 * Id of the caller's local record, returned in the result map as the string _id (for example,
	 * 7 becomes "7").
	 */
	private int localId;

	public SubmitQuestionTask(Handler handler, int id) {
		this.handler = handler;
		localId = id;
	}

	/**
	 * 解析获得的json数据
	 */
	private static Map parseFaq(String json) {
		Map map = null;
		try {
			// The map is created inside the try, so any JSONException replaces it with null.
			map = new HashMap();
			JSONObject jo = new JSONObject(json);
			JSONObject obj = jo.getJSONObject("faqID");
			// Two keys means only createTime and faqID came back; otherwise topicID is also read
			// and stored as parentID.
			if (obj.length() == 2) {
				map.put("createTime", obj.getString("createTime"));
				map.put("questionID", obj.getString("faqID"));
			} else {
				map.put("createTime", obj.getString("createTime"));
				map.put("questionID", obj.getString("faqID"));
				map.put("parentID", obj.getString("topicID"));
			}
		} catch (JSONException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Map[] m = (Map[]) params;
		String result = HttpUtil
				.requestWithCharset(UrlConfig.getSaveFaqUrl(), m[0], "utf-8");
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		if (json != null) {
			if (json.contains("faqID")) {
				Map map = parseFaq(json);
				// A faqID that is not the expected object is a failed submission.
				if (map == null) {
					Message message = handler.obtainMessage(1);
					message.obj = "提交失败，保存到草稿箱";
					handler.sendMessage(message);
					return;
				}
				map.put("_id", localId + "");
				Message message = handler.obtainMessage(0);
				message.obj = map;
				handler.sendMessage(message);
			} else if (json.contains("msg")) {
				try {
					JSONObject jo = new JSONObject(json);
					String msg = jo.getString("msg");
					Message message = handler.obtainMessage(1);
					message.obj = msg;
					handler.sendMessage(message);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
					Message message = handler.obtainMessage(1);
					message.obj = "提交失败，保存到草稿箱";
					handler.sendMessage(message);
				}
			}
		} else {
			Message message = handler.obtainMessage(1);
			message.obj = "提交失败，保存到草稿箱";
			handler.sendMessage(message);
		}
		super.onPostExecute(json);
	}

}
