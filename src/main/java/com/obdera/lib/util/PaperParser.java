package com.obdera.lib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在线讲义的 html 整理：与下载讲义相同，只是图片用服务器上的地址
 */
public final class PaperParser {
	/** 引号中的 gif/jpg 图片路径，group(1) 为开头的 ../ */
	static final Pattern IMAGE = Pattern.compile("\"((?:\\.\\./)*)([^\"]+\\.(?:gif|jpg|GIF|JPG))\"");

	public static String parse(String html, String cwareUrl, String baseUrl) {
		Matcher matcher = IMAGE.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String path = matcher.group(2);
			String url;
			if (matcher.group(1).length() > 0) {
				// 上级目录中的图片隐藏
				url = "\" style=\"display:none";
			} else if (path.startsWith("http")) {
				url = path;
			} else if (path.startsWith("./")) {
				url = baseUrl + cwareUrl + "/kcjzjy/" + path.substring(2);
			} else if (path.startsWith("/")) {
				url = baseUrl + path;
			} else {
				url = baseUrl + cwareUrl + "/kcjzjy/" + path;
			}
			matcher.appendReplacement(sb, Matcher.quoteReplacement("\"" + url + "\""));
		}
		matcher.appendTail(sb);
		// 去掉<% %>脚本、隐藏链接、去掉鼠标事件
		return sb.toString().replaceAll("<%[^%>]+%>", "")
				.replaceAll("<[Aa] href=\"[^\"]+\"", "<A href=\"\" style=\"display:none\"")
				.replace("<DIV class=showchild", "<DIV class=showchild style=\"display:none\"")
				.replaceAll("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"", "");
	}
}
