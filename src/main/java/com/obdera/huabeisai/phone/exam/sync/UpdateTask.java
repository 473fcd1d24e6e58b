/*
 * Runs one UpdateService sync, chosen by the type given at construction, on a background thread
 * and then notifies a Handler with that type. Types 5 to 8 make a single call; types 9 to 11 page
 * through a paper view's questions, options or paper questions 50 rows at a time until a short
 * page arrives. params[0] supplies updateTime and, depending on the type, centerID or paperViewID.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * 任务远程同步
 */
public final class UpdateTask extends AsyncTask<Map<String, String>, Void, Boolean> {

	private Context context;
	private Handler handler;
	/**
	 * Selects the sync in doInBackground and is echoed back as msg.what.
	 */
	private int type;
	/**
	 * Created in the constructor, so its database is fetched when the task is built.
	 */
	private UpdateService updater;

	public UpdateTask(Context context, Handler handler, int type) {
		this.context = context;
		this.handler = handler;
		this.type = type;
		this.updater = new UpdateService();
	}

	@Override
	protected final Boolean doInBackground(Map<String, String>... params) {
		// Stays false for a type with no case.
		Boolean success = false;
		String updateTime = params[0].get("updateTime");
		String lastPage = null;
		int start = 1;
		// step is both the rowNumEnd sent and the size a page must reach for paging to continue.
		int step = 50;
		switch (type) {
		case 5:
			success = updater.syncQuestionTypes();
			break;
		case 6:
			success = updater.syncPapers(params[0].get("centerID"),
					updateTime);
			break;
		case 7:
			success = updater.syncPaperViews(params[0].get("centerID"),
					updateTime);
			break;
		case 8:
			// syncPaperParts reports nothing, so type 8 always ends with success false.
			updater.syncPaperParts(params[0].get("centerID"), updateTime);
			break;
		case 9:
			String paperViewID = params[0].get("paperViewID");
			// 分页拉取，返回数量小于本页上限时结束
			while (!success) {
				lastPage = updater.fetchQuestions(paperViewID, updateTime,
						start, step);
				if (lastPage == null) {
					lastPage = "-1";
				}
				if (Integer.valueOf(lastPage) < step) {
					success = true;
					break;
				}
				start = step;
				step += 50;
			}
			break;
		case 10:
			// Reuses the variable declared in case 9, since the switch cases share one scope.
			paperViewID = params[0].get("paperViewID");
			while (!success) {
				lastPage = updater.fetchQuestionOptions(paperViewID, updateTime,
						start, step);
				if (lastPage == null) {
					lastPage = "-1";
				}
				if (Integer.valueOf(lastPage) < step) {
					success = true;
					break;
				}
				start = step;
				step += 50;
			}
			break;
		case 11:
			paperViewID = params[0].get("paperViewID");
			while (!success) {
				lastPage = updater.fetchPaperQuestions(paperViewID, updateTime,
						start, step);
				if (lastPage == null) {
					lastPage = "-1";
				}
				if (Integer.valueOf(lastPage) < step) {
					success = true;
					break;
				}
				start = step;
				step += 50;
			}
			break;
		}
		return success;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		Message msg = new Message();
		msg.what = type;
		// Only the type reaches the handler; the Boolean result is not put into the message.
		handler.sendMessage(msg);
	}

}
