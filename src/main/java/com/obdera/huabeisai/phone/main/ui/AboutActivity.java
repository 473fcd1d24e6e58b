/*
 * Screen for writing feedback and sending it to the server. onCreate wires the submit and back
 * buttons to listener objects and creates an AboutMessageHandler. That handler goes to
 * FeedbackTask, so the send result returns on the main thread. submitFeedback sends the content
 * field as it stands, but no method in this class assigns it, so it must be set before the call.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.util.AppInfoUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.huabeisai.phone.main.task.FeedbackTask;

import java.util.HashMap;
import java.util.Map;
import com.stats.agent.StatsAgent;

/**
 * 反馈activity
 * 
 */
public class AboutActivity extends Activity {

	private InputMethodManager inputManager;
	private TextView titleView;
	private Button backButton;
	private Button submitButton;
	EditText contentInput;
	String content;
	ModelApplication app;
	AboutActivity activity;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		titleView = (TextView) findViewById(R.id.title);
		submitButton = (Button) findViewById(R.id.submit);
		contentInput = (EditText) findViewById(R.id.content_edit);
		// Focuses the input and toggles the soft keyboard so it opens with the screen.
		contentInput.requestFocus();
		inputManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
				InputMethodManager.HIDE_NOT_ALWAYS);

		backButton = (Button) findViewById(R.id.back);
		activity = this;
		app = (ModelApplication) getApplicationContext();
		titleView.setText(R.string.nav_about);
		submitButton.setOnClickListener(submitListener);
		backButton.setOnClickListener(backListener);
		handler = new AboutMessageHandler(this);
	}

	/**
	 * Field initializers run before onCreate, so both listeners exist when onCreate attaches them;
	 * they are handed this activity before its other fields are filled.
	 */
	private View.OnClickListener submitListener = new AboutSubmitListener(this);

	View.OnClickListener backListener = new AboutCloseListener(this);

	/**
	 * 提交反馈内容,无网络时提示
	 */
	void submitFeedback() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			Map map = new HashMap();
			String deviceId = AppInfoUtil.getDeviceId(activity);
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Falls back to an empty string only when the telephony service is absent;
			// getLine1Number itself can still return null.
			String phoneNumber = telephonyManager != null ? telephonyManager
					.getLine1Number() : "";
			map.put("source", "1");
			map.put("deviceID", deviceId);
			map.put("uid", app.getUid());
			map.put("content", content);
			map.put("contact", phoneNumber);
			// The single map is passed as the task's one-element array; the outcome comes back
			// through handler.
			new FeedbackTask(handler).execute(new Map[] { map });
		} else {
			// Without a network nothing is sent and only a toast is shown.
			ToastUtils.showToast(activity, R.string.no_network);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the StatsAgent.onResume call below so the agent sees each visible period.
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}
}
