package com.obdera.lib.util;

/**
 * 下载与激活共用的视频目录名
 */
public final class PathUtil {
	/** 视频编号作目录名，文件名中不能用的字符换成 '_' */
	public static String toDirName(String videoId) {
		return videoId.trim().replaceAll("[^0-9A-Za-z_.-]", "_");
	}
}
