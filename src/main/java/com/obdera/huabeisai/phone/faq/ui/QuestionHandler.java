/*
 * Drives the question screen's load sequence on the main thread. Messages 0 and 1 lead to
 * syncQuestions for the current topic, with 0 first saving downloaded questions for the user.
 * Messages 2 and 3 lead to loadLocalQuestions, with 2 first saving downloaded answers. Codes 4 to
 * 6 only show toasts.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.lib.ui.ToastUtils;

import java.util.List;

/**
 * 消息处理
 */
final class QuestionHandler extends Handler {

	final QuestionActivity activity;

	QuestionHandler(QuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must be a List of questions; they are stored before syncQuestions runs.
			List beans = (List) msg.obj;
			// 向我的提问中添加问题
			FaqQueries.insertMissingQuestions(activity.database, beans, activity.app.getUserId());
			QuestionActivity.syncQuestions(activity, activity.topicId);
			break;
		case 1:
			QuestionActivity.syncQuestions(activity, activity.topicId);
			break;
		case 2:
			beans = (List) msg.obj;
			FaqQueries.insertAnswers(activity.database, beans);
			QuestionActivity.loadLocalQuestions(activity, activity.topicId);
			break;
		case 3:
			QuestionActivity.loadLocalQuestions(activity, activity.topicId);
			break;
		case 4:
			ToastUtils.showMessage(activity.context, R.string.faq_question_isnull);
			break;
		case 5:
			// msg.obj carries the message text itself, unlike cases 4 and 6, which use string
			// resources.
			String s = (String) msg.obj;
			Toast.makeText(activity.context, s, Toast.LENGTH_SHORT).show();
			break;
		case 6:
			ToastUtils.showMessage(activity.context, R.string.faq_ask_question_nonetwork_tip);
			break;
		}
		super.handleMessage(msg);
	}

}
