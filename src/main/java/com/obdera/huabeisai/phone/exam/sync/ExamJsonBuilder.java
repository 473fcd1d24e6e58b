/*
 * Builds the JSON bodies for submitting a paper score and for uploading answers, favorites and
 * errors, and reads two string fields from server responses. Each builder maps getters of a model
 * class onto fixed JSON keys and returns "" if construction throws. Each reader returns "-1" when
 * its key is absent or cannot be read.
 */
package com.obdera.huabeisai.phone.exam.sync;

import com.obdera.huabeisai.phone.exam.model.ChapterInfo;
import com.obdera.huabeisai.phone.exam.model.ChapterNode;
import com.obdera.huabeisai.phone.exam.model.SubjectMeta;
import com.obdera.huabeisai.phone.exam.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试json构造与解析类，包括试卷成绩、答案、收藏、错题
 */
public final class ExamJsonBuilder {
	/**
	 * Produces one flat object such as {"paperViewID":…,"siteCourseID":…,"autoScore":"60.00",…},
	 * where autoScore is always that constant string. A getter returning null drops its key, since
	 * org.json's put removes the mapping for a null value.
	 */
	public static String buildPaperSubmitJson(ChapterNode paper) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("paperViewID", paper.getNodeName());
			jsonObject.put("siteCourseID", paper.getParentId());
			jsonObject.put("autoScore", "60.00");
			jsonObject.put("totalScore", paper.getDepth());
			jsonObject.put("paperScore", paper.getOrderNum());
			jsonObject.put("spendTime", paper.getNodeType());
			jsonObject.put("centerID", paper.getRemark());
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * contains is a substring test on the raw text. A response without "paperScoreID" skips
	 * parsing and returns "-1". A response that holds the text only inside a value or a nested
	 * object reaches getString, which throws, and also yields "-1". A null response throws, the
	 * exception is caught, and the result is "-1" as well.
	 */
	public static String getPaperScoreId(String response) {
		String str = "-1";
		try {
			if (response.contains("paperScoreID")) {
				JSONObject json = new JSONObject(response);
				str = json.getString("paperScoreID");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Produces {"answers":[{"questionID","userAnswer","userScore"},…]} in iteration order. An
	 * empty list gives {"answers":[]}, and a null list is caught and gives "".
	 */
	public static String buildAnswersJson(ArrayList<SubjectMeta> arrayList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {

			Iterator iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				SubjectMeta answerMeta = (SubjectMeta) iterator.next();
				JSONObject json = new JSONObject();
				json.put("questionID", answerMeta.getSubjectName());
				json.put("userAnswer", answerMeta.getSubjectId());
				json.put("userScore", answerMeta.getSubjectCode());
				jsonArray.put(json);
			}
			jsonObject.put("answers", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return jsonObject.toString();
	}

	/**
	 * For example, {"accountId":"5"} contains "count" as a substring and is parsed, but
	 * getString("count") throws, so "-1" is returned. {"count":3} returns "3", because getString
	 * converts the number.
	 */
	public static String getCount(String response) {
		String str = "-1";
		try {
			if (response.contains("count")) {
				JSONObject json = new JSONObject(response);
				str = json.getString("count");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Produces {"favorites":[{"chapterID","questionID"},…]}; an empty list gives an empty array,
	 * and a null list gives "".
	 */
	public static String buildFavoritesJson(ArrayList<ChapterInfo> arrayList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			Iterator iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				ChapterInfo favInfo = (ChapterInfo) iterator.next();
				JSONObject json = new JSONObject();
				json.put("chapterID", favInfo.getChapterId());
				json.put("questionID", favInfo.getChapterName());
				jsonArray.put(json);
			}
			jsonObject.put("favorites", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}

	/**
	 * Produces {"errors":[{"userAnswer","questionID","chapterID"},…]}, with the same empty and
	 * null behaviour as the other builders.
	 */
	public static String buildErrorsJson(ArrayList<UserInfo> arrayList) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {

			Iterator iterator = arrayList.iterator();
			while (iterator.hasNext()) {
				UserInfo errorInfo = (UserInfo) iterator.next();
				JSONObject json = new JSONObject();
				json.put("userAnswer", errorInfo.getUserName());
				json.put("questionID", errorInfo.getUserId());
				json.put("chapterID", errorInfo.getToken());
				jsonArray.put(json);
			}
			jsonObject.put("errors", jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return jsonObject.toString();
	}
}
