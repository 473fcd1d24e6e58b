/*
 * Pulls exam reference data (question types, papers, paper views, paper parts, and pages of
 * questions, options and paper questions) from the server and hands each response stream to
 * ExamXmlParser for storage. Every method builds a pkey as the MD5 hex of the current yyyy-MM-dd
 * date joined to a fixed suffix and sends the same date as time. The methods are independent
 * blocking calls, and UpdateTask selects one per run. The boolean methods report whether anything
 * came back, and the fetch methods return the parser's row-count string for paging.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.util.HttpUtil;
import com.obdera.crypto.Md5Util;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 题库服务类
 */
public final class UpdateService {

	/**
	 * Database from DatabaseManager, passed to every ExamXmlParser save call.
	 */
	private SQLiteDatabase database;

	public UpdateService() {
		Log.i("update", "update service create");
		this.database = DatabaseManager.getDatabase();
	}

	/**
	 * 同步题型数据
	 */
	public final boolean syncQuestionTypes() {
		// Success here means only that a stream arrived; what saveQuestionTypes does with it is
		// not checked.
		boolean success = false;
		Map<String, String> urlParams = new HashMap<String, String>();
		// Formats the date in the device's default time zone, so pkey and time change at local
		// midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(
				UrlConfig.getQueTypeUrl(), urlParams);
		if (result != null) {
			ExamXmlParser.saveQuestionTypes(result, database);
			success = true;
		}
		return success;
	}

	/**
	 * 加载试卷试题详情
	 */
	public final String fetchQuestions(String paperViewID, String updateTime,
			int rowNumStart, int rowNumEnd) {
		// Stays null when no stream comes back.
		String lastPage = null;
		Map<String, String> urlParams = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		urlParams.put("paperViewID", paperViewID);
		urlParams.put("updateTime", updateTime);
		// Row bounds go as decimal strings; UpdateTask supplies them from its paging loop.
		urlParams.put("rowNumStart", rowNumStart + "");
		urlParams.put("rowNumEnd", rowNumEnd + "");
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig
				.getPaperQuestionInfosUrl(), urlParams);
		if (result != null) {
			// The string from saveQuestions is returned unchanged. UpdateTask parses it as an
			// integer row count and turns null, meaning no response or a parse error, into -1.
			lastPage = ExamXmlParser.saveQuestions(result, database);
		}
		return lastPage;
	}

	/**
	 * 获取所有试卷
	 */
	public final boolean syncPapers(String centerID, String updateTime) {
		// Unlike its siblings, the result comes from savePapers, so a response that fails to save
		// can still give false.
		boolean success = false;
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("centerID", centerID);
		urlParams.put("updateTime", updateTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig
				.getCenterPapersUrl(), urlParams);
		if (result != null) {
			// centerID is passed on so the saved papers are tied to that center.
			success = ExamXmlParser.savePapers(result, database, centerID);
		}
		return success;
	}

	/**
	 * 同步试卷视图数据
	 */
	public final boolean syncPaperViews(String centerID, String updateTime) {
		boolean success = false;
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("centerID", centerID);
		urlParams.put("updateTime", updateTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig
				.getCenterPaperViewsUrl(), urlParams);
		if (result != null) {
			// True on any response, as in syncQuestionTypes.
			ExamXmlParser.savePaperViews(result, database, centerID);
			success = true;
		}
		return success;
	}

	/**
	 * 加载考试详情数据
	 */
	public final String fetchPaperQuestions(String paperViewID, String updateTime,
			int rowNumStart, int rowNumEnd) {
		// Null when the request returns no stream.
		String lastPage = null;
		Map<String, String> urlParams = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		urlParams.put("paperViewID", paperViewID);
		urlParams.put("updateTime", updateTime);
		urlParams.put("rowNumStart", rowNumStart + "");
		urlParams.put("rowNumEnd", rowNumEnd + "");
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig
				.getPaperQuestionsUrl(), urlParams);
		if (result != null) {
			// Same paging contract as fetchQuestions, but rows come from the paper-questions
			// endpoint and are saved by savePaperQuestions.
			lastPage = ExamXmlParser.savePaperQuestions(result, database);
		}
		return lastPage;
	}
	
	/**
	 * 加载考试详情数据
	 */
	public final String fetchQuestionOptions(String paperViewID, String updateTime,
			int rowNumStart, int rowNumEnd) {
		// Null when nothing comes back.
		String lastPage = null;
		Map<String, String> urlParams = new HashMap<String, String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		urlParams.put("paperViewID", paperViewID);
		urlParams.put("updateTime", updateTime);
		urlParams.put("rowNumStart", rowNumStart + "");
		urlParams.put("rowNumEnd", rowNumEnd + "");
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig
				.getPaperQuestionOptionsUrl(), urlParams);
		if (result != null) {
			// Same paging contract as fetchQuestions, but rows come from the question-options
			// endpoint and are saved by saveQuestionOptions.
			lastPage = ExamXmlParser.saveQuestionOptions(result, database);
		}
		return lastPage;
	}

	/**
	 * 同步试卷分部数据
	 */
	public final void syncPaperParts(String centerID, String updateTime) {
		// Returns nothing, so callers cannot tell whether the request or the save worked.
		Map<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("centerID", centerID);
		urlParams.put("updateTime", updateTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = sdf.format(new Date());
		String PKey = Md5Util.md5Utf8Hex(currentDate + "PKEY_SALT");
		urlParams.put("pkey", PKey);
		urlParams.put("time", currentDate);
		ByteArrayInputStream result = (ByteArrayInputStream) HttpUtil.getStream(UrlConfig
				.getCenterPaperPartsUrl(), urlParams);
		// With no stream, nothing is saved and nothing is reported.
		if (result != null) {
			ExamXmlParser.savePaperParts(result, database);
		}
	}
}
