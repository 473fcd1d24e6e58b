/*
 * Fetches the user's course list over HTTP and turns the XML reply into a Handler message.
 * doInBackground only opens the stream; onPostExecute, which AsyncTask runs on the UI thread,
 * parses it with parseCourseList and maps the reply's code element to a message number. The parsed
 * map holds "code". When course elements appear, it also holds "subjects" with Course objects and
 * "cwares" with one Courseware list per course at the same index.
 */
package com.obdera.huabeisai.phone.course.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取用户课程列表
 * 
 */
public final class CourseListTask extends AsyncTask {
	private Handler	handler;

	public CourseListTask(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * 获取课程列表
	 */
	private static Map<String, Object> parseCourseList(InputStream in) {

		// Walks the pull-parser events once. The stream is closed in finally whether or not
		// parsing fails, and after an exception the map keeps whatever was put in it so far.
		XmlPullParser parser = Xml.newPullParser();
		Map<String, Object> map = null;
		try {
			// 设置输入流 并指明编码方式
			parser.setInput(in, "UTF-8");

			// 产生第一个事件
			int eventType = parser.getEventType();

			String code = null;
			List<Course> courseList = null;
			List<List<Courseware>> coursewareList = null;
			Course course = null;
			Courseware courseware = null;

			// 只要不是文档结束事件
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// 初始化集合
						map = new HashMap<String, Object>();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("code")) {
							code = parser.nextText();
							map.put("code", code);
						} else if (tagName.equalsIgnoreCase("course")) {
							// The first course start tag hands control to an inner loop that
							// consumes every event up to a tag named ret. All courses are read
							// there, and the outer loop resumes after ret.
							courseList = new ArrayList<Course>();
							coursewareList = new ArrayList<List<Courseware>>();

							// A TEXT event has no name, so the TEXT test comes first; otherwise
							// equalsIgnoreCase would be called on null for whitespace between
							// tags.
							while (eventType == XmlPullParser.TEXT
									|| parser.getName().equalsIgnoreCase("ret") == false) {
								switch (eventType) {
									case XmlPullParser.START_TAG:
										tagName = parser.getName();
										if (tagName.equalsIgnoreCase("course")) {
											course = new Course();
										} else if (tagName.equalsIgnoreCase("id")) {
											course.setId(parser.nextText());
										} else if (tagName.equalsIgnoreCase("enddate")) {
											course.setEndDate(parser.nextText());
										} else if (tagName.equalsIgnoreCase("name")) {
											course.setName(parser.nextText());
										} else if (tagName.equalsIgnoreCase("candownload")) {
											course.setCanDownload(parser.nextText());
										} else if (tagName.equalsIgnoreCase("courseware")) {
											// A courseware tag starts a third loop that runs until
											// the next event named course, normally the current
											// course's end tag. It collects one Courseware per
											// closing courseware tag.
											List<Courseware> coursewares = new ArrayList<Courseware>();

											while (eventType == XmlPullParser.TEXT
													|| parser.getName().equalsIgnoreCase("course") == false) {
												switch (eventType) {
													case XmlPullParser.START_TAG:
														tagName = parser.getName();
														if (tagName.equalsIgnoreCase("courseware")) {
															courseware = new Courseware();
														} else if (tagName.equalsIgnoreCase("id")) {
															courseware.setId(parser.nextText());
														} else if (tagName.equalsIgnoreCase("cwareid")) {
															courseware.setCwareId(parser.nextText());
														} else if (tagName.equalsIgnoreCase("name")) {
															courseware.setName(parser.nextText());
														} else if (tagName.equalsIgnoreCase("mobileopen")) {
															courseware.setMobileOpen(parser.nextText());
														} else if (tagName.equalsIgnoreCase("pathurl")) {
															courseware.setPathUrl(parser.nextText());
														}
														break;
													case XmlPullParser.END_TAG:
														tagName = parser.getName();
														if (tagName.equalsIgnoreCase("courseware")) {
															coursewares.add(courseware);
														}
														break;
												}
												eventType = parser.next();
											}
											// The innermost loop stopped on the course end tag,
											// and the following parser.next() moves past it. The
											// course is therefore added here rather than in the
											// END_TAG case below, so it is not added twice.
											if (eventType == XmlPullParser.END_TAG
												&& parser.getName().equalsIgnoreCase("course")) {
												courseList.add(course);
											}
											// One courseware list is added per course that has
											// courseware, keeping index i of cwares paired with
											// index i of subjects.
											coursewareList.add(coursewares);
										}
										break;
									case XmlPullParser.END_TAG:
										tagName = parser.getName();
										// Reached only for a course with no courseware tag. An
										// empty list is appended so both lists keep the same
										// length: after three courses with courseware and one
										// without, each list has four entries.
										if (tagName.equalsIgnoreCase("course")) {
											courseList.add(course);

											if (coursewareList.size() != courseList.size()) {
												// 使coursewareList与courseList个数一致
												List<Courseware> coursewares = new ArrayList<Courseware>();
												coursewareList.add(coursewares);
											}
										}
										break;
								}
								eventType = parser.next();
							}
							map.put("cwares", coursewareList);
							map.put("subjects", courseList);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
				}
				// 进入下一个元素并触发相应的事件
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The first parameter must be the request parameter map. The stream goes to onPostExecute
		// unread, and a cancelled task returns null instead.
		@SuppressWarnings("unchecked")
		Map<String, String> paramMap = (Map<String, String>) params[0];
		InputStream in = HttpUtil.openStream(UrlConfig.getUserCourseUrl(), paramMap);
		if (in != null && isCancelled() == false) {
			return in;
		}
		return null;

	}

	@Override
	protected void onPostExecute(Object result) {
		InputStream stream = (InputStream) result;
		// A missing stream is reported as 6, the same message as a parse failure.
		if (stream == null) {
			handler.sendEmptyMessage(6);
			return;
		}
		Map<String, Object> map = parseCourseList(stream); // 得到课程列表
		if (map == null) {
			// 解析出错
			handler.sendEmptyMessage(6);
			return;
		}
		String code = (String) map.get("code");
		// Codes 0, -1, -2 and -3 map to messages 2, 3, 4 and 5, and a missing code element maps to
		// 6. Any other code sends no message.
		if ("0".equals(code)) {
			Message msg = new Message();
			msg.obj = map;
			msg.what = 2;
			handler.sendMessage(msg);
		} else if ("-1".equals(code)) {
			handler.sendEmptyMessage(3);
		} else if ("-2".equals(code)) {
			handler.sendEmptyMessage(4);
		} else if ("-3".equals(code)) {
			handler.sendEmptyMessage(5);
		} else if (code == null) {
			handler.sendEmptyMessage(6);
		}
	}

}
