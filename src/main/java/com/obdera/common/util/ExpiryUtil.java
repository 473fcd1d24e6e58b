/*
 * Decides course validity by comparing calendar days only, so a course whose end date is today is
 * still valid.
 */
package com.obdera.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 课程有效期
 */
public final class ExpiryUtil {
	/**
	 * 今天不晚于课程结束日期（yyyy-MM-dd，可带时间）时为 true；日期为空或无法解析时为 false
	 */
	public static boolean isNotExpired(String endDate) {
		// Fewer than ten characters cannot hold yyyy-MM-dd, so such input fails before any
		// parsing.
		if (endDate == null || endDate.trim().length() < 10) {
			return false;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setLenient(false);
			// Only the first ten characters are parsed, so a trailing time part is dropped, and
			// strict parsing rejects a value such as month 13.
			Date end = format.parse(endDate.trim().substring(0, 10));
			// Today is formatted and parsed back to strip its time of day, so both sides sit at
			// midnight and are equal on the end day.
			Date today = format.parse(format.format(new Date()));
			return !today.after(end);
		} catch (Exception e) {
			return false;
		}
	}
}
