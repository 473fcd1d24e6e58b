/*
 * Uploads device information and then any stored log file on a background thread. One map holds
 * time, the MD5 check value and the app key. It is posted first with buildDeviceInfo's output as
 * content, then reused with deviceid and readLogFile's content. log.txt is deleted only after the
 * second post succeeds.
 */
package com.obdera.analytics;

import android.content.Context;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class UploadThread extends Thread {
	private final Context context;

	UploadThread(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		Map<String, String> map = new HashMap<String, String>();

		Date date = new Date();
		String time = AnalyticsUtils.formatTime(date);
		map.put("time", time);
		// 校验值：时间加盐后取MD5
		map.put("pkey", AnalyticsUtils.md5(time + "YOUR_PKEY_SALT"));
		map.put("appkey", AnalyticsUtils.getAppKey(context));

		String deviceinfo = AnalyticsReporter.buildDeviceInfo(context);
		// The device-info post's result is ignored, and skipping that post does not stop the log
		// upload below.
		if (deviceinfo != null && !deviceinfo.equals("")) {
			map.put("content", deviceinfo);
			AnalyticsUtils.postForm(
					"http://manage.mobile.example/Analysis/UploadServlet", map, "UTF-8");
		}

		File logFile = new File(context.getFilesDir(), "log.txt");
		// 与AnalyticsReporter.saveLog互斥: 读取到删除之间存下的日志不会被删掉
		synchronized (AnalyticsReporter.class) {
			if (logFile.exists()) {
				String deviceId = AnalyticsUtils.getDeviceId(context);
				if (deviceId == null || deviceId.equals("")) {
					deviceId = AnalyticsUtils.getFallbackDeviceId(context);
				}
				// The map still holds time, pkey and appkey from above; content is overwritten
				// next, so the device info is not sent again.
				map.put("deviceid", deviceId);

				String content = AnalyticsReporter.readLogFile(logFile);
				map.put("content", content);

				if (AnalyticsUtils.postForm("http://manage.mobile.example/Analysis/LogServlet", map,
						"UTF-8")) {
					// 发送成功则删除日志文件
					logFile.delete();
				}
			}
		}
	}
}
