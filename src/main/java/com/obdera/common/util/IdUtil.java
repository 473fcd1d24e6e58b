/*
 * Canonicalises numeric ids by parsing them as int, so " 7 " gives "7". A null id, text, or a
 * number outside int range comes back unchanged.
 */
package com.obdera.common.util;

/**
 * 编号
 */
public final class IdUtil {
	/** 数字编号去掉前导零（"007" 与 "7" 相同），其他编号原样返回 */
	public static String normalize(String id) {
		try {
			return String.valueOf(Integer.parseInt(id.trim()));
		} catch (Exception e) {
			return id;
		}
	}
}
