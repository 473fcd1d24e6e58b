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

	/** 秒数格式化为 HH:mm:ss */
	public static String formatSeconds(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** "HH:mm:ss"（或 "mm:ss"、秒数）转为秒 */
	public static int toSeconds(String time) {
		int seconds = 0;
		for (String part : time.trim().split(":")) {
			seconds = seconds * 60 + Integer.parseInt(part.trim());
		}
		return seconds;
	}

	/** 秒数换算为分钟，不足一分钟按一分钟 */
	public static int toMinutes(int seconds) {
		return (seconds + 59) / 60;
	}
}
