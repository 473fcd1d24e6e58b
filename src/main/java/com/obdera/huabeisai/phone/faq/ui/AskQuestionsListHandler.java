/*
 * Handles results posted back to the question-list screen. Each message first clears the
 * activity's loadingMore flag. It then either stores downloaded data through FaqQueries and
 * redraws, or just closes the progress dialog and redraws. Messages 0 and 1 end in
 * loadLocalQuestions, while 2 and 3 end in showLoadedQuestions.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.faq.db.FaqQueries;

import java.util.List;

/**
 * 消息处理
 */
final class AskQuestionsListHandler extends Handler {
	
	final MyAskQuestionsListActivity activity;
	
	AskQuestionsListHandler(MyAskQuestionsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		// Cleared for every message, including unknown codes, so another load can start once any
		// reply arrives.
		activity.loadingMore = false;
		switch (message.what) {
		// 更新问答列表成功
		case 0:
			// message.obj must be a List here; the questions are inserted under the current user's
			// id before the local reload reads them.
			List beans = (List) message.obj;
			// 向我的提问中添加问题
			FaqQueries.insertMissingQuestions(activity.database, beans, activity.app.getUserId());
			activity.loadLocalQuestions();
			break;
		// 本地数据渲染
		case 1:
			MyAskQuestionsListActivity.cancelProgressDialog(activity);
			activity.loadLocalQuestions();
			break;
		case 2:
			beans = (List) message.obj;
			// There is no break here: after storing the answers, control falls through to case 3,
			// which closes the dialog and shows the list.
			FaqQueries.insertAnswers(activity.database, beans);
		case 3:
			MyAskQuestionsListActivity.cancelProgressDialog(activity);
			MyAskQuestionsListActivity.showLoadedQuestions(activity);
			break;
		}
		super.handleMessage(message);
	}
	
}
