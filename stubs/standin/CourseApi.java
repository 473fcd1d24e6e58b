package standin;

import standin.StandInServer.Response;

import java.io.File;
import java.time.LocalDate;
import java.util.Map;

/**
 * Stand-in paths of the course part, from stubs/data/course_*.tsv and the files under
 * stubs/data/course/: the session user's courses with their coursewares, end dates and download
 * rights (A), a courseware's videos (B), time points (C), lecture notes (D), courseware keys (E),
 * a user's old device keys (F), and the media files and note images, served with byte ranges (G).
 * The session is the sid the portal login gave the user.
 */
final class CourseApi {
	static void register(final StandInServer server) {
		// A: code 0 with the user's courses; -1 for an unknown session.
		server.route("/api/mobileCourse.shtm", request -> {
			Map<String, String> user = server.table("users").first("uid", String.valueOf(MainApi.uid(request.param("sid"))));
			if (user == null) {
				return Response.xml("<ret><code>-1</code></ret>");
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ret><code>0</code>");
			for (Map<String, String> course : server.table("course_courses").where("uid", user.get("uid"))) {
				sb.append("<course><id>").append(course.get("courseid")).append("</id><name>").append(esc(course.get("name")))
						.append("</name><enddate>").append(course.get("enddate")).append("</enddate><candownload>")
						.append(course.get("candownload")).append("</candownload>");
				for (Map<String, String> cw : server.table("course_coursewares").where("courseid", course.get("courseid"))) {
					sb.append("<courseware><id>").append(cw.get("id")).append("</id><cwareid>").append(cw.get("cwareid"))
							.append("</cwareid><name>").append(esc(cw.get("name"))).append("</name><mobileopen>")
							.append(cw.get("mobileopen")).append("</mobileopen><pathurl>").append(cw.get("pathurl"))
							.append("</pathurl></courseware>");
				}
				sb.append("</course>");
			}
			return Response.xml(sb.append("</ret>").toString());
		});
		// B: the videos of a courseware of the user's, open on mobile, in a course not past its end
		// date. The download tab asks without "type"; it gets them only with the download right.
		server.route("/asp/wangxiao/api/getCourseDetail.asp", request -> {
			Map<String, String> user = server.table("users").first("uid", String.valueOf(MainApi.uid(request.param("sid"))));
			Map<String, String> cw = server.table("course_coursewares").first("id", request.param("classid"));
			Map<String, String> course = null;
			if (user != null && cw != null) {
				for (Map<String, String> row : server.table("course_courses").where("uid", user.get("uid"))) {
					if (row.get("courseid").equals(cw.get("courseid"))) {
						course = row;
					}
				}
			}
			if (course == null || LocalDate.parse(course.get("enddate")).isBefore(LocalDate.now())
					|| !"1".equals(cw.get("mobileopen"))
					|| !request.params.containsKey("type") && !"1".equals(course.get("candownload"))) {
				return new Response(403, "text/plain", new byte[0]);
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><list>");
			for (Map<String, String> video : server.table("course_videos").where("cwareid", cw.get("cwareid"))) {
				sb.append("<courseware><NodeID>").append(video.get("nodeid")).append("</NodeID><title>")
						.append(esc(video.get("title"))).append("</title><length>").append(video.get("length"))
						.append("</length><videourl>http://v.media.example/").append(video.get("video"))
						.append("</videourl><audiourl>http://v.media.example/").append(video.get("audio"))
						.append("</audiourl></courseware>");
			}
			return Response.xml(sb.append("</list>").toString());
		});
		// C: the video's time points, each id and time in quotes.
		server.route("/asp/wangxiao/api/getTime.asp", request -> {
			Map<String, String> video = video(server, request);
			if (video == null) {
				return Response.notFound();
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
			for (Map<String, String> point : server.table("course_timepoints").where("cwareid", video.get("cwareid"))) {
				if (point.get("nodeid").equals(video.get("nodeid"))) {
					sb.append("<timeNode><id>\"").append(point.get("id")).append("\"</id><timestart>\"")
							.append(point.get("start")).append("\"</timestart><timeEnd>\"").append(point.get("end"))
							.append("\"</timeEnd></timeNode>");
				}
			}
			return Response.xml(sb.append("</root>").toString());
		});
		// D: the video's lecture notes, an HTML fragment.
		server.route("/asp/wangxiao/api/getKcjy.asp", request -> {
			Map<String, String> video = video(server, request);
			if (video == null || video.get("notes").isEmpty()) {
				return Response.notFound();
			}
			return new Response(200, "text/html; charset=utf-8", server.file("course/" + video.get("notes")));
		});
		// E: the courseware's 8-character key, by the part of its id after the '-'.
		server.route("/Netwangxiao/api/CwareKey.aspx", request -> {
			for (Map<String, String> cw : server.table("course_coursewares").rows) {
				if (cw.get("id").endsWith("-" + request.param("cwid"))) {
					return Response.text("text/plain", cw.get("key"));
				}
			}
			return Response.notFound();
		});
		// F: the Android ids the user's devices had before: those of the data and those the app has
		// registered since (setMobileKey.asp, stored by MainApi).
		server.route("/wangxiao/api/getMobileKey.asp", request -> {
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><keys>");
			for (Map<String, String> key : server.table("course_mobilekeys").where("uid", request.param("uid"))) {
				sb.append("<MobileKey>").append(key.get("key")).append("</MobileKey>");
			}
			for (Map<String, String> sent : server.table("main_uploads").where("UID", request.param("uid"))) {
				if ("setMobileKey".equals(sent.get("kind"))) {
					sb.append("<MobileKey>").append(sent.get("data").replace("android_id=", "")).append("</MobileKey>");
				}
			}
			return Response.xml(sb.append("</keys>").toString());
		});
		// G: every file under course/ at its path there, whole or the byte range asked for.
		File root = new File(server.dataDir, "course");
		for (File file : files(root)) {
			final String name = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
			server.route("/" + name, request -> media(server.file("course/" + name), name, request.headers.get("range")));
		}
	}

	/** The video a C or D request names by courseware path and video id. */
	private static Map<String, String> video(StandInServer server, StandInServer.Request request) {
		Map<String, String> cw = server.table("course_coursewares").first("pathurl", request.param("pathurl"));
		if (cw != null) {
			for (Map<String, String> video : server.table("course_videos").where("cwareid", cw.get("cwareid"))) {
				if (video.get("nodeid").equals(request.param("id"))) {
					return video;
				}
			}
		}
		return null;
	}

	private static Response media(byte[] data, String name, String range) {
		String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg"
				: name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
		if (range == null || !range.startsWith("bytes=")) {
			Response response = new Response(200, type, data);
			response.headers.put("Accept-Ranges", "bytes");
			return response;
		}
		String[] bounds = range.substring(6).split("-", -1);
		int start = Integer.parseInt(bounds[0]);
		int end = bounds[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1]), data.length - 1);
		if (start > end) {
			Response response = new Response(416, type, new byte[0]);
			response.headers.put("Content-Range", "bytes */" + data.length);
			return response;
		}
		Response response = new Response(206, type, java.util.Arrays.copyOfRange(data, start, end + 1));
		response.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		return response;
	}

	private static java.util.List<File> files(File dir) {
		java.util.List<File> found = new java.util.ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					found.addAll(files(child));
				} else {
					found.add(child);
				}
			}
		}
		return found;
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
