/*
 * Turns usage-report strings into small JSON records and either sends them at once or stores them
 * for later upload. report builds a record with the app version and a formatted time. When
 * AnalyticsUtils says the device is online, it starts a LogSendThread; otherwise it appends the
 * record to a JSON array in log.txt under the app's files directory through saveLog. uploadPending
 * initialises AnalyticsConfig and, when online, starts an UploadThread, which posts
 * buildDeviceInfo's output and then the stored file. saveLog is synchronized on the class, and
 * UploadThread locks the same class, so storing records and the upload-then-delete step never
 * interleave.
 */
package com.obdera.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsReporter {
	/**
	 * Reads the whole file, parses it as the JSON array saveLog writes, and wraps it as
	 * {"logs":[...]}. Any read or parse failure returns an empty string rather than null, so the
	 * caller posts empty content.
	 */
	static String readLogFile(File logFile) {
		JSONObject json = new JSONObject();
		try {
			FileInputStream fis = new FileInputStream(logFile);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) > 0) {
				bos.write(buffer, 0, len);
			}
			fis.close();
			JSONArray reportArray = new JSONArray(new String(bos
					.toByteArray()));
			bos.close();
			json.put("logs", reportArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}

	/**
	 * Gives a single record the same {"logs":[record]} shape that readLogFile gives a stored
	 * array, so live and stored logs reach the server in one format. It returns an empty string on
	 * failure.
	 */
	static String wrapLog(JSONObject report) {
		JSONObject json = new JSONObject();
		try {
			JSONArray reports = new JSONArray();
			reports.put(report);
			json.put("logs", reports);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}

	public static void report(Context context, String stat) {
		// A null context or an empty stat drops the call silently; a null stat is not rejected
		// here and passes on to buildReport.
		if (context == null || "".equals(stat)) {
			return;
		}

		JSONObject report = buildReport(context, stat);

		// Any exception from the online check or from starting the thread falls through to
		// saveLog, so the record is stored rather than lost.
		try {
			if (AnalyticsUtils.isOnline(context)) {
				// 在线则直接发送日志
				new LogSendThread(context, report).start();
			} else {
				// 保存到文件，待网络可用时上传
				saveLog(context, report);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 无法发送，则直接保存文件
			saveLog(context, report);
		}
	}

	/**
	 * Builds {"version","createtime","report"}. A JSONException is only printed, so the caller may
	 * get a partly filled object but never null.
	 */
	private static JSONObject buildReport(Context context, String stat) {
		String version = AnalyticsUtils.getVersionName(context);
		Date date = new Date();
		String createtime = AnalyticsUtils.formatTime(date);
		JSONObject json = new JSONObject();
		try {
			json.put("version", version);
			json.put("createtime", createtime);
			json.put("report", stat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Appends by rewriting: the existing array is read whole, the new record is added at its end,
	 * and the full array is written back over the file. If the existing file does not parse as a
	 * JSON array, the exception skips the write, so the new record is dropped and the file stays
	 * as it was.
	 */
	static synchronized void saveLog(Context context, JSONObject report) {
		try {
			File logFile = new File(context.getFilesDir(), "log.txt");
			FileOutputStream newFos;
			JSONArray reportArray;
			if (logFile.exists()) {
				FileInputStream fis = new FileInputStream(logFile);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = fis.read(buffer)) > 0) {
					bos.write(buffer, 0, len);
				}
				fis.close();
				reportArray = new JSONArray(new String(bos.toByteArray()));
				bos.close();
			} else {
				logFile.createNewFile();
				reportArray = new JSONArray();
			}
			// Opened only after reading has finished, because FileOutputStream truncates the file
			// it opens.
			newFos = new FileOutputStream(logFile);
			reportArray.put(report);
			newFos.write(reportArray.toString().getBytes());
			newFos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike report, a failure here is only printed and nothing is stored; when the device is
	 * offline no thread starts.
	 */
	public static void uploadPending(Context context) {
		if(context == null){
			return;
		}
		try {
			AnalyticsConfig.getInstance().init(context);
			if (AnalyticsUtils.isOnline(context)) {
				new UploadThread(context).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns
	 * {"phone":{deviceid,platform,version,brand,resolution},"apprun":{network,runtime,operatorer,appversion}}
	 * as a string, or null if building the JSON throws. An empty or null device id is replaced by
	 * AnalyticsUtils.getFallbackDeviceId.
	 */
	static String buildDeviceInfo(Context context) {
		String deviceId = AnalyticsUtils.getDeviceId(context);
		if (deviceId == null || deviceId.equals("")) {
			deviceId =  AnalyticsUtils.getFallbackDeviceId(context);
		}
		String platform = "1";
		String version = Build.VERSION.RELEASE;
		// Brand and model are joined with no separator.
		String brand = Build.BRAND + Build.MODEL;
		// Width and height in pixels joined by "*", e.g. "1080*1920".
		String resolution = context.getApplicationContext().getResources()
				.getDisplayMetrics().widthPixels
				+ "*"
				+ context.getApplicationContext().getResources()
						.getDisplayMetrics().heightPixels;
		String network;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connectivityManager != null ? connectivityManager
				.getActiveNetworkInfo() : null;
		// Wi-Fi is checked first. Otherwise the telephony network type picks the label, and every
		// type not listed falls to the unknown label.
		if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			network = "WIFI";
		} else {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				int nettype = telephonyManager.getNetworkType();
				if (nettype == TelephonyManager.NETWORK_TYPE_UMTS || nettype == TelephonyManager.NETWORK_TYPE_HSDPA
						|| nettype == TelephonyManager.NETWORK_TYPE_EVDO_0 || nettype == TelephonyManager.NETWORK_TYPE_EVDO_A) {
					network = "3G";
				} else if (nettype == TelephonyManager.NETWORK_TYPE_GPRS || nettype == TelephonyManager.NETWORK_TYPE_EDGE
						|| nettype == TelephonyManager.NETWORK_TYPE_CDMA) {
					network = "2G";
				} else {
					network = "未知";
				}
			} else {
				network = "未知";
			}
		}

		Date date = new Date();
		String runtime = AnalyticsUtils.formatTime(date);

		/* 通过SIM卡获取信息 */
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Three known SIM operator codes map to carrier labels; any other code, or null, keeps the
		// unknown label.
		String operator = telManager.getSimOperator(); // 获取供应商
		String operatorer = "未知";
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				operatorer = "中国移动";
			} else if (operator.equals("46001")) {
				operatorer = "中国联通";
			} else if (operator.equals("46003")) {
				operatorer = "中国电信";
			}
		}

		String appversion = AnalyticsUtils.getVersionName(context);
		JSONObject deviceinfoJson = new JSONObject();
		try {
			JSONObject phoneJson = new JSONObject();
			phoneJson.put("deviceid", deviceId);
			phoneJson.put("platform", platform);
			phoneJson.put("version", version);
			phoneJson.put("brand", brand);
			phoneJson.put("resolution", resolution);
			deviceinfoJson.put("phone", phoneJson);

			JSONObject apprunJson = new JSONObject();
			apprunJson.put("network", network);
			apprunJson.put("runtime", runtime);
			apprunJson.put("operatorer", operatorer);
			apprunJson.put("appversion", appversion);
			deviceinfoJson.put("apprun", apprunJson);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return deviceinfoJson.toString();
	}
}
