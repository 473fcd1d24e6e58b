package com.obdera.lib.util;

/**
 * 字符串
 */
public final class StringUtils {
	/** 非 null、非空白且不是文字 "null" */
	public static boolean isValid(String text) {
		return text != null && text.trim().length() > 0 && !"null".equalsIgnoreCase(text.trim());
	}
}
