package com.obdera.lib.util;

/**
 * 媒体地址
 */
public final class UrlUtil {
	/** 下载地址：与在线播放相同的编码 */
	public static String convert(String url) {
		return encodeUrl(url);
	}

	/** 空格、控制字符与非 ASCII 字符按 UTF-8 转为 %XX，其余原样保留 */
	public static String encodeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < url.length(); i++) {
				char ch = url.charAt(i);
				if (ch > ' ' && ch < 127) {
					sb.append(ch);
				} else {
					for (byte b : String.valueOf(ch).getBytes("UTF-8")) {
						sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
								.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
					}
				}
			}
		} catch (Exception e) {
			return url;
		}
		return sb.toString();
	}
}
