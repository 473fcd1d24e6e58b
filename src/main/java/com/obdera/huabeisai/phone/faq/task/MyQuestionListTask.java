/*
 * Requests the myQueList question list in the background and, back on the UI thread, turns the
 * array into Question objects. The Handler gets message 0 with the list when at least one entry
 * parsed. It gets message 1 for a null response, a response without myQueList, or no usable
 * entries.
 */
package com.obdera.huabeisai.phone.faq.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

// 获取我的问题List列表
public final class MyQuestionListTask extends AsyncTask {

	private Handler handler;
	private boolean cancelled = false; // 是否取消任务

	public MyQuestionListTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析获得的json数据
	 */
	private static List parseMyQuestions(String json) {
		// Returns null when the array is missing or empty; an exception in entry i stops the loop
		// and returns the entries before it.
		List myQuestions = new ArrayList();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray array = jo.optJSONArray("myQueList");
			if (array == null) {
				return null;
			}
			int size = array.length();
			if (size == 0) {
				return null;
			}
			Question question;
			for (int i = 0; i < size; i++) {
				question = new Question();
				// Example: with 4 entries where the third lacks content, getString throws and the
				// caller receives the first two.
				JSONObject obj = array.optJSONObject(i);
				question.setFaqId(obj.getInt("faqID"));
				question.setBoardId(obj.getInt("boardID"));
				question.setTitle(obj.getString("title"));
				question.setCreateTime(obj.getString("createTime"));
				question.setMajorId(obj.getInt("majorID"));
				question.setContent(obj.getString("content"));
				question.setTopicId(obj.getInt("topicID"));
				question.setCategoryId(obj.getInt("categoryID"));
				myQuestions.add(question);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myQuestions;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] is the Map of request parameters passed to execute.
		String result = HttpUtil.request(UrlConfig.getMyQueListUrl(), (Map) params[0]);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);

		if (json != null) {
			// A plain substring test on the raw text, done before any parsing.
			if (json.contains("myQueList")) {
				List myQuestions = parseMyQuestions(json);
				// Null or empty (the first entry unreadable) means no questions and is reported as 1.
				if (myQuestions == null || myQuestions.isEmpty()) {
					handler.sendEmptyMessage(1);
				} else if (myQuestions.size() > 0) {
					if (!cancelled) {
						Message message = handler.obtainMessage(0, myQuestions);
						handler.sendMessage(message);
					}
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
