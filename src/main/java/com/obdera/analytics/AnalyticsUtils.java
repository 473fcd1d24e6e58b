/*
 * Gathers the static helpers that the analytics package calls, each one handing off to a shared
 * utility. They cover time formatting, MD5 hex of text, the app key held by AnalyticsConfig, a
 * form POST, device ids, network state and the app version name.
 */
package com.obdera.analytics;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obdera.crypto.DeviceIds;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.util.HttpUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.util.DateUtil;

import java.util.Date;
import java.util.Map;

final class AnalyticsUtils {
	static String formatTime(Date date) {
		return DateUtil.format(date);
	}

	static String md5(String text) {
		return Md5Util.md5Utf8Hex(text);
	}

	/**
	 * The context is ignored. The result is whatever AnalyticsConfig.init last stored, or empty if
	 * init has not run.
	 */
	static String getAppKey(Context context) {
		return AnalyticsConfig.getInstance().appKey;
	}

	/** 表单 POST，收到 HTTP 200 时返回 true */
	static boolean postForm(String url, Map<String, String> params, String charset) {
		// Only a null stream from the request counts as failure; any non-null result is treated as
		// success.
		return HttpUtil.requestStreamWithCharset(url, params, charset) != null;
	}

	static String getDeviceId(Context context) {
		return DeviceIds.getDeviceId(context);
	}

	static String getFallbackDeviceId(Context context) {
		return DeviceIds.getAndroidId(context);
	}

	static boolean isOnline(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string, not null, signals that the package lookup failed.
			return "";
		}
	}
}
