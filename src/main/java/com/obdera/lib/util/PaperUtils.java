package com.obdera.lib.util;

import java.util.regex.Matcher;

/**
 * 激活课件的讲义 html
 */
public final class PaperUtils {
	/** 相对的图片路径换成 dir/img/ 下的同名文件（激活时图片都复制到那里） */
	public static String replaceResourcePaths(String paper, String dir) {
		Matcher matcher = PaperParser.IMAGE.matcher(paper);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String path = matcher.group(2);
			if (path.startsWith("http")) {
				matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group()));
			} else {
				String name = path.substring(path.lastIndexOf('/') + 1);
				matcher.appendReplacement(sb, Matcher.quoteReplacement("\"" + dir + "/img/" + name + "\""));
			}
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
