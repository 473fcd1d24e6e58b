/*
 * Keeps one process-wide instance. Its appKey stays empty until init copies the application's
 * package name into it.
 */
package com.obdera.analytics;

import android.content.Context;

/**
 * 统计配置：应用标识（appkey）取自包名
 */
final class AnalyticsConfig {
	private static final AnalyticsConfig instance = new AnalyticsConfig();
	String appKey = "";

	static AnalyticsConfig getInstance() {
		return instance;
	}

	void init(Context context) {
		appKey = context.getPackageName();
	}
}
