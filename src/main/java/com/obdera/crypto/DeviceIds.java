/*
 * Reads the telephony device id or the Android ID setting, substituting the same fixed value when
 * either is null, so callers always get a non-null string.
 */
package com.obdera.crypto;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceIds {
	public static String getDeviceId(Context context) {
		String deviceId;
		TelephonyManager telManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = telManager.getDeviceId();
		if (deviceId == null) {
			deviceId = "008759598666173";
		}
		return deviceId;
	}

	public static String getAndroidId(Context context) {
		String androidId;
		// Read through Settings.System under the "android_id" key name.
		androidId = Settings.System.getString(
				context.getContentResolver(), "android_id");
		if (androidId == null) {
			androidId = "008759598666173";
		}
		return androidId;
	}
}
