/*
 * Downloads a course HTML page, rewrites it for offline viewing and saves it encrypted.
 * onPostExecute swaps each image path for a numbered local file name under imageDir, strips <% %>
 * blocks, hides links and showchild divs, and removes paired mouse handlers. It then starts a
 * background thread to download the collected images, while the page is encrypted with the
 * device's Android id and written to outputFile.
 */
package com.obdera.huabeisai.phone.course.task;

import android.content.Context;
import android.os.AsyncTask;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.HttpUtil;
import com.obdera.util.XmlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 下载课程中html
 * 
 */
public final class HtmlDownloadTask extends AsyncTask {
	private String	courseFolder;
	private String	imageDir;
	private File	outputFile;
	private Context	context;

	public HtmlDownloadTask(File outputFile, String courseFolder, Context context, String imageDir) {
		super();
		this.context = context;
		this.courseFolder = courseFolder;
		this.imageDir = imageDir;
		this.outputFile = outputFile;
	}

	@Override
	protected Object doInBackground(Object... params) {
		@SuppressWarnings("unchecked")
		Map<String, String> paramMap = (Map<String, String>) params[0];
		InputStream in = HttpUtil.openStream(UrlConfig.getKcjyUrl(), paramMap);
		if (in != null && isCancelled() == false) {
			return in;
		}
		return null;

	}

	@Override
	protected void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		if (stream != null) {
			String htmlContent = XmlUtils.readText(stream);
			String courseFolder = this.courseFolder;
			String imageDir = this.imageDir;
			String baseUrl = UrlConfig.getClassUrl();
			// 解析html，把图片地址换成本地路径
			StringBuilder builder = new StringBuilder(htmlContent);
			// 图片网络地址 -> 本地路径
			Map<String, String> imageMap = new HashMap<String, String>();
			// Matches a quoted string ending in an image-like suffix. Group 3 is set only when a
			// ../ style prefix occurred at least once, and group 4 is the rest of the path.
			Pattern imagePattern = Pattern.compile("\"(((../)*)([^\"]+.[g|j][i|p][f|g]))\"");
			Matcher matcher = imagePattern.matcher(builder);
			int index = 0;
			// A fresh matcher is made after each replace because the builder's contents changed,
			// so each search restarts from the beginning of the edited text.
			while (matcher.find()) {
				String replacement;
				if (matcher.group(3) != null && matcher.group(3) != "") {
					// 上级目录中的图片隐藏
					replacement = "\"  style=\"display:none";
				} else {
					String imageUrl;
					if (matcher.group(4).startsWith("./")) {
						// For "./img/a.gif" the first character is dropped, giving baseUrl +
						// courseFolder + "/kcjzjy/" + "/img/a.gif".
						imageUrl = baseUrl + courseFolder + "/kcjzjy/" + matcher.group(4).replaceFirst(".", "");
					} else if (matcher.group(4).startsWith("/")) {
						imageUrl = baseUrl + matcher.group(4);
					} else {
						imageUrl = baseUrl + courseFolder + "/kcjzjy/" + matcher.group(4);
					}
					// Repeated URLs reuse their first local name, so each image is downloaded
					// once, but index still advances on every match. For example, a.gif, a.gif,
					// b.gif become images0.gif, images0.gif and images2.gif.
					if (imageMap.get(imageUrl) != null && imageMap.get(imageUrl) != "") {
						replacement = imageMap.get(imageUrl);
					} else {
						replacement = imageDir + "/images" + index + ".gif";
						imageMap.put(imageUrl, replacement);
					}
				}
				builder.replace(matcher.start(), matcher.end(), replacement);
				matcher = imagePattern.matcher(builder);
				index++;
			}
			String html = builder.toString();
			// 去掉<% %>脚本
			Matcher scriptMatcher = Pattern.compile("<%[^%>]+%>").matcher(html);
			// Each String.replace removes every copy of the matched block. The matcher keeps
			// scanning the earlier string, so later finds of the same text replace nothing
			// further.
			while (scriptMatcher.find()) {
				html = html.replace(scriptMatcher.group(), "");
			}
			// 隐藏链接
			Matcher linkMatcher = Pattern.compile("<[A|a] href=\"[^\"]+\"").matcher(html);
			while (linkMatcher.find()) {
				html = html.replace(linkMatcher.group(), "<A href=\"\" style=\"display:none\"");
			}
			Matcher showChildMatcher = Pattern.compile("<DIV class=showchild").matcher(html);
			while (showChildMatcher.find()) {
				html = html.replace(showChildMatcher.group(), "<DIV class=showchild style=\"display:none\"");
			}
			// 去掉鼠标事件
			Matcher mouseMatcher = Pattern.compile("onMouseOver=\"[^\"]+\" onMouseOut=\"[^\"]+\"").matcher(html);
			while (mouseMatcher.find()) {
				html = html.replace(mouseMatcher.group(), "");
			}
			// 下载HTML中的图片
			new Thread() { public void run() {
			for (Map.Entry<String, String> entry : imageMap.entrySet()) {
				FileUtil.downloadFile(entry.getKey(), entry.getValue());
			}
			} }.start();
			try {
				String deviceId = DeviceIds.getAndroidId(this.context);
				html = AesCrypto.encrypt(deviceId, html);
				FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
				fileOutputStream.write(html.getBytes("UTF-8"));
				fileOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
