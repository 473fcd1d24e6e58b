package standin;

import standin.StandInServer.Response;
import standin.StandInServer.Table;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in paths of the faq part (the member host's /pfaq/phone/ service): the catalogue of majors,
 * boards and categories (faq_majors, faq_boards, faq_categories), the boards each user bought
 * (faq_purchases), the users' questions and the teachers' answers (faq_questions, faq_answers),
 * scores (faq_scores), the server time, and pictures: those in stubs/data/faq/ and those uploaded.
 * Submitted questions, scores and pictures are kept and show in later answers.
 */
final class FaqApi {
	private static final String PHONE = "/pfaq/phone/";
	private static final String IMAGES = "/pfaq/images/";

	static void register(final StandInServer server) {
		// Catalogue rows changed after the client's updateTime; "{}" when none is newer.
		server.route(PHONE + "getInitMajorInfo.shtm", request -> {
			String since = request.param("updateTime");
			String newest = since;
			StringBuilder json = new StringBuilder("{");
			String[][] parts = { { "major", "faq_majors", "majorID", "majorName" },
					{ "board", "faq_boards", "boardID", "boardName", "majorID" },
					{ "category", "faq_categories", "categoryID", "categoryName", "boardID" } };
			for (String[] part : parts) {
				List<String> items = new ArrayList<String>();
				for (Map<String, String> row : server.table(part[1]).rows) {
					if (row.get("updateTime").compareTo(since) > 0) {
						items.add(object(row, Arrays.copyOfRange(part, 2, part.length)));
						newest = row.get("updateTime").compareTo(newest) > 0 ? row.get("updateTime") : newest;
					}
				}
				json.append(q(part[0])).append(":[").append(String.join(",", items)).append("],");
			}
			return Response.json(newest.equals(since) ? "{}" : json + q("updateTime") + ":" + q(newest) + "}");
		});
		// The boards the user bought, comma-separated ("" for none).
		server.route(PHONE + "getBoardIDByUser.shtm", request -> Response
				.json("{\"result\":" + q(String.join(",", boards(server, request.param("uid")))) + "}"));
		// The user's questions older than updateTime (all when empty), newest first, at most count,
		// leaving out those the client lists in faqIDs.
		server.route(PHONE + "getMyQueList.shtm", request -> questions(server, request, null));
		// The same for one topic (the question and its follow-ups).
		server.route(PHONE + "getUpdFaqList.shtm", request -> questions(server, request, request.param("topicID")));
		// The answers to the questions named in faqStr ({"faqID":"createTime",...}).
		server.route(PHONE + "getSonFaqList.shtm", request -> {
			String faqStr = request.param("faqStr");
			if (faqStr.contains("%")) {
				faqStr = URLDecoder.decode(faqStr, "UTF-8");
			}
			List<String> items = new ArrayList<String>();
			Matcher id = Pattern.compile("\"(\\d+)\"\\s*:").matcher(faqStr);
			while (id.find()) {
				for (Map<String, String> row : server.table("faq_answers").where("faqID", id.group(1))) {
					items.add("{\"faqID\":" + row.get("faqID") + "," + q("answer") + ":" + q(row.get("answer")) + ","
							+ q("answerTime") + ":" + q(row.get("answerTime")) + "," + q("answererName") + ":"
							+ q(row.get("answererName")) + "}");
				}
			}
			return Response.json("{\"sonFaqList\":[" + String.join(",", items) + "]}");
		});
		// A new question (topicID 0: a new topic whose id is the question's own) or a follow-up,
		// in one of the user's boards.
		server.route(PHONE + "saveFaq.shtm", request -> {
			if (!boards(server, request.param("uid")).contains(request.param("boardID"))) {
				return Response.json("{\"msg\":\"您没有购买该答疑板\"}");
			}
			if (request.param("title").trim().isEmpty()) {
				return Response.json("{\"msg\":\"标题不能为空\"}");
			}
			Table questions = server.table("faq_questions");
			Map<String, String> row = new LinkedHashMap<String, String>();
			synchronized (questions) {
				int faqID = 0;
				for (Map<String, String> old : questions.rows) {
					faqID = Math.max(faqID, Integer.parseInt(old.get("faqID")));
				}
				row.put("faqID", String.valueOf(faqID + 1));
				for (String column : new String[] { "uid", "boardID", "majorID", "categoryID", "topicID", "title", "content" }) {
					row.put(column, request.param(column));
				}
				if ("0".equals(row.get("topicID"))) {
					row.put("topicID", row.get("faqID"));
				}
				row.put("createTime", now());
				questions.add(row);
			}
			return Response.json("{\"faqID\":{\"faqID\":" + row.get("faqID") + ",\"createTime\":" + q(row.get("createTime"))
					+ ("0".equals(request.param("topicID")) ? ",\"topicID\":" + row.get("topicID") : "") + "}}");
		});
		// A score (90, 80, 60 or 30) for one of the user's questions.
		server.route(PHONE + "saveScore.shtm", request -> {
			Map<String, String> question = server.table("faq_questions").first("faqID", request.param("faqID"));
			if (question == null || !question.get("uid").equals(request.param("uid"))) {
				return Response.json("{\"msg\":\"问题不存在\"}");
			}
			if (!Arrays.asList("90", "80", "60", "30").contains(request.param("score"))) {
				return Response.json("{\"msg\":\"评分无效\"}");
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (String column : new String[] { "uid", "faqID", "boardID", "score" }) {
				row.put(column, request.param(column));
			}
			row.put("time", now());
			server.table("faq_scores").add(row);
			return Response.json("{\"updateTime\":" + q(row.get("time")) + "}");
		});
		server.route("/pfaq/phone/getServerTime.shtm", request -> Response.text("text/plain", now()));
		// An uploaded picture (part "file"), served from then on at the address answered.
		server.route("/pfaq/phone/getPictureUrl.shtm", request -> {
			byte[] file = request.files.get("file");
			if (file == null || file.length == 0) {
				return Response.json("{\"msg\":\"没有图片\"}");
			}
			String path = IMAGES + "up" + System.nanoTime() + ".jpg";
			server.route(path, image -> new Response(200, "image/jpeg", file));
			return Response.json("{\"result\":" + q("http://" + request.host + path) + "}");
		});
		File[] images = new File(server.dataDir, "faq").listFiles();
		for (File image : images == null ? new File[0] : images) {
			server.route(IMAGES + image.getName(), request -> new Response(200, "image/png", server.file("faq/" + image.getName())));
		}
	}

	private static List<String> boards(StandInServer server, String uid) {
		List<String> boards = new ArrayList<String>();
		for (Map<String, String> row : server.table("faq_purchases").where("uid", uid)) {
			boards.add(row.get("boardID"));
		}
		return boards;
	}

	private static Response questions(StandInServer server, StandInServer.Request request, String topicID) {
		String before = request.param("updateTime");
		List<String> known = Arrays.asList(request.param("faqIDs").split(","));
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : server.table("faq_questions").where("uid", request.param("uid"))) {
			if ((topicID == null || topicID.equals(row.get("topicID")))
					&& (before.isEmpty() || row.get("createTime").compareTo(before) < 0) && !known.contains(row.get("faqID"))) {
				found.add(row);
			}
		}
		found.sort((a, b) -> b.get("createTime").compareTo(a.get("createTime")));
		int count = request.param("count").isEmpty() ? 10 : Integer.parseInt(request.param("count"));
		List<String> items = new ArrayList<String>();
		for (Map<String, String> row : found.subList(0, Math.min(count, found.size()))) {
			items.add(object(row, "faqID", "boardID", "title", "createTime", "majorID", "content", "topicID", "categoryID"));
		}
		return Response.json("{\"myQueList\":[" + String.join(",", items) + "]}");
	}

	private static String object(Map<String, String> row, String... columns) {
		List<String> fields = new ArrayList<String>();
		for (String column : columns) {
			fields.add(q(column) + ":" + q(row.get(column)));
		}
		return "{" + String.join(",", fields) + "}";
	}

	private static String q(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : text.toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
