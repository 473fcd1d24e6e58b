package com.obdera.lib.util;

import java.net.URLEncoder;

/**
 * 请求参数中的视频编号
 */
public final class IdUtil {
	/** 视频编号按 UTF-8 做 URL 编码 */
	public static String encode(String id) {
		try {
			return URLEncoder.encode(id, "UTF-8");
		} catch (Exception e) {
			return id;
		}
	}
}
