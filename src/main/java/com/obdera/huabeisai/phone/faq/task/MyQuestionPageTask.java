/*
 * Follows the same flow as MyQuestionListTask against the update list URL. It fetches in the
 * background, parses myQueList into Questions, and sends message 0 with a non-empty list or
 * message 1 otherwise.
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

/**
 * 获取我的问题列表
 */
public final class MyQuestionPageTask extends AsyncTask {

	private Handler handler;
	private boolean cancelled = false;

	public MyQuestionPageTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 解析获得的json数据
	 */
	private static List parseMyQuestionList(String json) {
		List myQuestionList = new ArrayList();
		try {
			JSONObject jo = new JSONObject(json);
			JSONArray array = jo.optJSONArray("myQueList");
			// If myQueList is absent or not an array, array is null and length() throws; the catch
			// then returns the empty list, and the caller sends message 1.
			int size = array.length();
			Question question;
			for (int i = 0; i < size; i++) {
				question = new Question();
				JSONObject obj = array.optJSONObject(i);
				question.setFaqId(obj.getInt("faqID"));
				question.setBoardId(obj.getInt("boardID"));
				question.setTitle(obj.getString("title"));
				question.setCreateTime(obj.getString("createTime"));
				question.setMajorId(obj.getInt("majorID"));
				question.setContent(obj.getString("content"));
				question.setTopicId(obj.getInt("topicID"));
				question.setCategoryId(obj.getInt("categoryID"));
				myQuestionList.add(question);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myQuestionList;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// params[0] carries the request parameters as a Map.
		String result = HttpUtil.request(UrlConfig.getUpdFaqListUrl(), (Map) params[0]);
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);

		if (json != null) {
			if (json.contains("myQueList")) {
				List myQuestionList = parseMyQuestionList(json);
				if (myQuestionList == null || myQuestionList.size() == 0) {
					handler.sendEmptyMessage(1);
				}else {
					// Message 0 carries the List of Question as obj.
					Message message = handler.obtainMessage(0, myQuestionList);
					handler.sendMessage(message);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
