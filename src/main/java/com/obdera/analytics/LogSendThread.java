/*
 * Posts one analytics record on a background thread and stores it for a later upload if the post
 * fails. The form carries the current formatted time and an MD5 check value of that time plus a
 * salt. It also carries the device id (with its fallback), the app key, and the record wrapped by
 * AnalyticsReporter.wrapLog.
 */
package com.obdera.analytics;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LogSendThread extends Thread {
	private final Context context;
	private final JSONObject logObject;

	LogSendThread(Context context, JSONObject logObject) {
		this.context = context;
		this.logObject = logObject;
	}

	@Override
	public final void run() {
		Map<String, String> map = new HashMap<String, String>();

		Date date = new Date();
		String time = AnalyticsUtils.formatTime(date);
		map.put("time", time);
		// 校验值：时间加盐后取MD5
		map.put("pkey", AnalyticsUtils.md5(time + "YOUR_PKEY_SALT"));
		String deviceId = AnalyticsUtils.getDeviceId(context);
		if (deviceId == null || deviceId.equals("")) {
			deviceId = AnalyticsUtils.getFallbackDeviceId(context);
		}
		map.put("deviceid", deviceId);
		map.put("appkey", AnalyticsUtils.getAppKey(context));

		String content = AnalyticsReporter.wrapLog(logObject);
		map.put("content", content);

		// postForm returning false is the only failure handled here; the record then goes to
		// saveLog, and a later UploadThread sends it.
		if (!AnalyticsUtils.postForm("http://manage.mobile.example/Analysis/LogServlet", map,
				"UTF-8")) {
			// 发送失败则保存到文件，待下次上传
			AnalyticsReporter.saveLog(context, logObject);
		}
	}
}
