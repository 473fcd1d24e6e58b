/*
 * Fetches the replies to one question in the background and parses sonFaqList into Answer objects
 * on the UI thread. The Handler gets message 2 with a non-empty list. It gets message 3 for a null
 * response, a missing key, a parse error or an empty list.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obdera.huabeisai.phone.faq.model.Answer;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

/**
 * 获取回复的列表
 */
public final class SonFaqListTask extends AsyncTask {

	private Handler handler;
	private boolean cancelled = false; // 是否取消任务

	public SonFaqListTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析获得的json数据
	 */
	private static List parseSonFaqs(String json) {
		List sonFaqs = new ArrayList();
		try {
			JSONObject jo = new JSONObject(json);
			// getJSONArray throws when sonFaqList is missing or not an array, which ends in the
			// null result.
			JSONArray array = jo.getJSONArray("sonFaqList");
			int size = array.length();
			Answer answer;
			JSONObject obj;
			for (int i = 0; i < size; i++) {
				answer = new Answer();
				obj = (JSONObject) array.opt(i);
				// The reply's own faqID becomes Answer.id.
				answer.setId(obj.getInt("faqID"));
				answer.setAnswer(obj.getString("answer"));
				answer.setAnswerTime(obj.getString("answerTime"));
				answer.setAnswerer(obj.getString("answererName"));
				sonFaqs.add(answer);
			}
		} catch (JSONException e) {
			// Unlike the question-list parsers, a JSONException discards entries already parsed:
			// one bad reply out of five gives null, not four.
			sonFaqs = null;
			e.printStackTrace();
		}
		return sonFaqs;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String result = HttpUtil.request(UrlConfig.getSonFaqListUrl(), (Map) params[0]);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);
		if (json != null) {
			if (json.contains("sonFaqList")) {
				List sonFaqs = parseSonFaqs(json);
				if (sonFaqs == null) {
					handler.sendEmptyMessage(3);
				} else if (sonFaqs.size() > 0) {
					if (!cancelled) {
						Message message = handler.obtainMessage(2, sonFaqs);
						handler.sendMessage(message);
					}
				} else {
					// An empty array, such as a question with no replies, is reported as 3 just
					// like a failure.
					handler.sendEmptyMessage(3);
				}
			} else {
				handler.sendEmptyMessage(3);
			}
		} else {
			handler.sendEmptyMessage(3);
		}
	}

}
