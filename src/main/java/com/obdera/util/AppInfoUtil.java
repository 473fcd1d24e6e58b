package com.obdera.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obdera.crypto.DeviceIds;

/**
 * 应用版本号与设备号
 */
public final class AppInfoUtil {
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int getAppVersion(Context context) {
		return getAppVersionCode(context);
	}

	public static String getDeviceId(Context context) {
		return DeviceIds.getDeviceId(context);
	}
}
