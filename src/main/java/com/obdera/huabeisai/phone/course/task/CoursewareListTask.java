/*
 * Downloads the course-detail XML and passes the parsed list of CoursewareVideo objects to a
 * Handler as message 1. When the request or parsing yields nothing, it sends empty message 0
 * instead. The stream is opened in doInBackground and parsed in onPostExecute.
 */
package com.obdera.huabeisai.phone.course.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;
import com.obdera.util.DateUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取课件列表
 * 
 */
public final class CoursewareListTask extends AsyncTask {
	private Handler	handler;

	public CoursewareListTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(Object... params) {
		@SuppressWarnings("unchecked")
		Map<String, String> paramMap = (Map<String, String>) params[0];
		InputStream in = HttpUtil.openStream(UrlConfig.getCourseDetailUrl(), paramMap);
		if (in != null && isCancelled() == false) {
			return in;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		if (stream != null) {
			List<CoursewareVideo> coursewareList = parseCoursewareList(stream); // 得到课件列表
			// A non-null list is sent even if it is empty or was cut short by a parse exception.
			if (coursewareList != null) {
				Message msg = handler.obtainMessage(1, coursewareList);
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 得到课件列表
	 */
	private static List<CoursewareVideo> parseCoursewareList(InputStream in) {
		// Builds one CoursewareVideo per courseware element: child tags fill vid (from NodeID),
		// the URLs, title and length, and the closing courseware tag marks type "1", adds the
		// object and clears the reference. The list is created at START_DOCUMENT, so it is null
		// only when setInput fails; after a later exception, the videos completed so far are
		// returned.
		XmlPullParser parser = Xml.newPullParser();
		List<CoursewareVideo> coursewareList = null;
		try {

			// 设置输入流 并指明编码方式
			parser.setInput(in, "UTF-8");

			// 产生第一个事件
			int eventType = parser.getEventType();

			CoursewareVideo coursewareVideo = null;

			// 只要不是文档结束事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// 初始化集合
						coursewareList = new ArrayList<CoursewareVideo>();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("courseware")) {
							coursewareVideo = new CoursewareVideo();
						} else if (tagName.equalsIgnoreCase("NodeID")) {
							coursewareVideo.setVid(parser.nextText());
						} else if (tagName.equalsIgnoreCase("videourl")) {
							coursewareVideo.setVideoUrl(parser.nextText());
						} else if (tagName.equalsIgnoreCase("audiourl")) {
							coursewareVideo.setAudioUrl(parser.nextText());
						} else if (tagName.equalsIgnoreCase("title")) {
							coursewareVideo.setTitle(parser.nextText());
						} else if (tagName.equalsIgnoreCase("length")) {
							String length = parser.nextText();
							// The length text is converted by DateUtil.toSeconds and stored
							// as an int.
							coursewareVideo.setLength(DateUtil.toSeconds(length));
						}
						break;
					case XmlPullParser.END_TAG:
						tagName = parser.getName();
						if (tagName.equalsIgnoreCase("courseware")) {
							coursewareVideo.setType("1");
							coursewareList.add(coursewareVideo);
							// With the reference cleared, a field tag outside a courseware element
							// throws on the null object. The catch then returns the partial list.
							coursewareVideo = null;
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coursewareList;
	}
}
