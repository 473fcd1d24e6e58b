package standin;

import standin.StandInServer.Request;
import standin.StandInServer.Response;
import standin.StandInServer.Table;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in paths of the exam part, the member site's question bank (/qzapi/phone/...): a user's
 * site courses, a course's centres, chapters and chapter lists, the question types, a centre's
 * papers, paper views and parts, and a paper view's questions, options and paper links (paged by
 * row number, with the total row count). Uploaded attempts, wrong answers and favourites are
 * stored (refused, with -1, for a course the user does not hold) and counted in later answers.
 * Question images come from stubs/data/exam/.
 */
final class ExamApi {
	private static final String PATH = "/qzapi/phone/";

	static void register(final StandInServer server) {
		server.route(PATH + "course/getSiteCourses.shtm", request -> list(
				server.table("exam_site_courses").where("uid", request.param("userID")), "SiteCourse",
				"siteCourseID", "siteID", "courseID", "siteCourseName", "courseChapter", "sequence", "status", "createTime"));
		server.route(PATH + "course/getCenters.shtm", request -> list(
				server.table("exam_centers").where("siteCourseID", request.param("courseID")), "Center",
				"centerID", "centerName", "centerYear", "centerType", "openStatus", "sequence", "createTime"));
		server.route(PATH + "course/getChapters.shtm", request -> list(
				server.table("exam_chapters").where("courseID", request.param("courseID")), "Chapter",
				"chapterID", "chapterListID", "chapterName", "ShowStatus", "courseID", "sequence", "status", "chapterNum", "createTime"));
		server.route(PATH + "course/getChapterList.shtm", request -> list(
				server.table("exam_chapter_lists").where("courseID", request.param("courseID")), "ChapterList",
				"chapterListID", "chapterListName", "courseID", "sequence", "status", "chapterNum", "createTime"));
		server.route(PATH + "questiontype/getQueType.shtm", request -> list(
				server.table("exam_question_types").rows, "QuestionType",
				"quesViewType", "quesTypeID", "viewTypeName", "paperTypeName", "sequence", "status", "createTime"));
		server.route(PATH + "paper/getCenterPapers.shtm", request -> list(
				server.table("exam_papers").where("centerID", request.param("centerID")), "Paper",
				"paperID", "paperCatID", "paperYear", "paperName", "totalScore", "courseID", "chapterID", "status", "createTime"));
		server.route(PATH + "paper/getCenterPaperViews.shtm", request -> list(
				server.table("exam_paper_views").where("centerID", request.param("centerID")), "PaperView",
				"paperViewID", "paperID", "paperViewName", "openStatus", "paperOpenStatus", "sequence", "paperType",
				"contestTimeLimit", "status", "createTime"));
		// The parts of every paper of the centre.
		server.route(PATH + "paper/getCenterPaperParts.shtm", request -> {
			List<Map<String, String>> parts = new ArrayList<Map<String, String>>();
			for (Map<String, String> paper : server.table("exam_papers").where("centerID", request.param("centerID"))) {
				parts.addAll(server.table("exam_paper_parts").where("paperID", paper.get("paperID")));
			}
			return list(parts, "PaperPart", "partID", "paperID", "partName", "sequence", "randomNum", "quesViewType", "createTime");
		});
		server.route(PATH + "question/getPaperQuestionInfos.shtm", request -> page(request, questions(server, request),
				"Question", "questionID", "parentID", "quesTypeID", "quesViewType", "content", "answer", "analysis", "score",
				"createTime"));
		server.route(PATH + "question/getPaperQuestionOptions.shtm", request -> {
			List<Map<String, String>> options = new ArrayList<Map<String, String>>();
			for (Map<String, String> question : questions(server, request)) {
				options.addAll(server.table("exam_question_options").where("questionID", question.get("questionID")));
			}
			return page(request, options, "QuestionOption", "questionID", "quesOption", "sequence", "quesValue", "createTime");
		});
		server.route(PATH + "question/getPaperQuestions.shtm", request -> page(request, questions(server, request),
				"PaperQuestion", "questionID", "paperID", "partID", "parentID", "score", "sequence", "createTime"));
		// An attempt and its answers; the answer is the attempt's new id on the server.
		server.route(PATH + "record/saveAnswers.shtm", request -> {
			Map<String, String> score = objects(request.param("scoreInfo")).get(0);
			if (!holds(server, request.param("userID"), score.get("siteCourseID"))) {
				return Response.json("{\"paperScoreID\":\"-1\"}");
			}
			Table scores = server.table("exam_scores");
			String id = String.valueOf(scores.rows.size() + 1);
			score.put("paperScoreID", id);
			score.put("userID", request.param("userID"));
			scores.add(score);
			for (Map<String, String> answer : objects(request.param("answers"))) {
				answer.put("paperScoreID", id);
				server.table("exam_answers").add(answer);
			}
			return Response.json("{\"paperScoreID\":\"" + id + "\"}");
		});
		// Wrong answers of one paper view; the answer counts the user's wrong answers stored for it.
		server.route(PATH + "error/saveErrors.shtm", request -> upload(server, request, "exam_errors", "errors",
				"paperViewID"));
		// Favourites of one course; the answer counts the user's favourites stored for it.
		server.route(PATH + "favorites/saveFavors.shtm", request -> upload(server, request, "exam_favorites",
				"favorites", "siteCourseID"));
		for (final String image : new File(server.dataDir, "exam").list()) {
			server.route("/qzapi/images/" + image, request -> new Response(200, "image/gif", server.file("exam/" + image)));
		}
	}

	/** The paper view's question rows (its paper's questions, in part and paper order). */
	private static List<Map<String, String>> questions(StandInServer server, Request request) {
		Map<String, String> view = server.table("exam_paper_views").first("paperViewID", request.param("paperViewID"));
		return view == null ? new ArrayList<Map<String, String>>()
				: server.table("exam_questions").where("paperID", view.get("paperID"));
	}

	/** True when the user holds the site course and it is open. */
	private static boolean holds(StandInServer server, String userID, String siteCourseID) {
		for (Map<String, String> course : server.table("exam_site_courses").where("uid", userID)) {
			if (course.get("siteCourseID").equals(siteCourseID) && "1".equals(course.get("status"))) {
				return true;
			}
		}
		return false;
	}

	private static Response upload(StandInServer server, Request request, String table, String name, String by)
			throws Exception {
		String userID = request.param("userID");
		if (!holds(server, userID, request.param("siteCourseID"))) {
			return Response.json("{\"count\":\"-1\"}");
		}
		for (Map<String, String> row : objects(request.param(name))) {
			row.put("userID", userID);
			row.put("siteCourseID", request.param("siteCourseID"));
			if (!request.param(by).isEmpty()) {
				row.put(by, request.param(by));
			}
			server.table(table).add(row);
		}
		int count = 0;
		for (Map<String, String> row : server.table(table).where("userID", userID)) {
			count += request.param(by).equals(row.get(by)) ? 1 : 0;
		}
		return Response.json("{\"count\":\"" + count + "\"}");
	}

	/** Rows from rowNumStart to rowNumEnd (1-based, both included), after the total count. */
	private static Response page(Request request, List<Map<String, String>> rows, String tag, String... columns) {
		int start = Integer.parseInt(request.param("rowNumStart"));
		int end = Math.min(Integer.parseInt(request.param("rowNumEnd")), rows.size());
		StringBuilder xml = new StringBuilder("<count>" + rows.size() + "</count>");
		for (int i = Math.max(start, 1); i <= end; i++) {
			record(xml, rows.get(i - 1), tag, columns);
		}
		return ret(xml);
	}

	private static Response list(List<Map<String, String>> rows, String tag, String... columns) {
		StringBuilder xml = new StringBuilder();
		for (Map<String, String> row : rows) {
			record(xml, row, tag, columns);
		}
		return ret(xml);
	}

	private static void record(StringBuilder xml, Map<String, String> row, String tag, String... columns) {
		xml.append('<').append(tag).append('>');
		for (String column : columns) {
			xml.append('<').append(column).append('>')
					.append(row.get(column).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(column).append('>');
		}
		xml.append("</").append(tag).append('>');
	}

	private static Response ret(StringBuilder xml) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><ret>" + xml + "</ret>");
	}

	/**
	 * The flat objects of an uploaded JSON text (the app URL-encodes it before sending, so it is
	 * decoded until it reads as JSON), each as its string fields.
	 */
	static List<Map<String, String>> objects(String text) throws Exception {
		while (!text.startsWith("{") && !text.equals(URLDecoder.decode(text, "UTF-8"))) {
			text = URLDecoder.decode(text, "UTF-8");
		}
		List<Map<String, String>> objects = new ArrayList<Map<String, String>>();
		Matcher object = Pattern.compile("\\{([^{}\\[\\]]*)\\}").matcher(text);
		while (object.find()) {
			Map<String, String> fields = new LinkedHashMap<String, String>();
			Matcher field = Pattern.compile("\"(\\w+)\":(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}]*))").matcher(object.group(1));
			while (field.find()) {
				String value = field.group(2) != null ? field.group(2) : field.group(3).trim();
				Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(value);
				StringBuffer plain = new StringBuffer();
				while (escape.find()) {
					String e = escape.group(1);
					escape.appendReplacement(plain, Matcher.quoteReplacement(e.length() > 1
							? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
							: e.equals("n") ? "\n" : e.equals("t") ? "\t" : e));
				}
				escape.appendTail(plain);
				fields.put(field.group(1), plain.toString());
			}
			objects.add(fields);
		}
		return objects;
	}
}
