package com.obdera.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public final class NetworkUtil {
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isNetworkAvailable(Context context) {
		return activeNetwork(context) != null;
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobile(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isMobileNetwork(Context context) {
		return isMobile(context);
	}

	/** 已连接，但既不是 Wi-Fi 也不是移动网络 */
	public static boolean isOtherNetwork(Context context) {
		return isNetworkAvailable(context) && !isWifi(context) && !isMobile(context);
	}

	public static boolean is2G(Context context) {
		if (!isMobile(context)) {
			return false;
		}
		switch (activeNetwork(context).getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	/** 3G 及更快的移动网络 */
	public static boolean is3G(Context context) {
		return isMobile(context) && !is2G(context);
	}

	public static boolean isFastMobile(Context context) {
		return is3G(context);
	}

	/** 经 WAP 代理（如 CMWAP）接入 */
	public static boolean isRestricted(Context context) {
		NetworkInfo info = activeNetwork(context);
		String extra = info == null ? null : info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap");
	}

	public static boolean isWap(Context context) {
		return isRestricted(context);
	}

	public static boolean isLimitedNetwork(Context context) {
		return isRestricted(context);
	}
}
