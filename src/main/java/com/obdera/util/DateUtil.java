package com.obdera.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间文本，格式 yyyy-MM-dd HH:mm:ss（按文本排序即按时间排序）
 */
public final class DateUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN).format(date);
	}

	public static String formatDate(Date date) {
		return format(date);
	}
}
