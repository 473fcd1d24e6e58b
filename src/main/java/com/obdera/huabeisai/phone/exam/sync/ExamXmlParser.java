/*
 * Turns XML sync responses into rows of the local exam database. Each public method walks one
 * response with an XmlPullParser and fills a fresh model object from the child elements of each
 * record element. On that record's end tag it upserts the object into one qz_ table: it updates by
 * key and inserts only when no row was updated. The model classes only hold values, so a setter's
 * name often differs from the column the value lands in; the ContentValues block at each end tag
 * is the mapping that counts. Methods carrying HTML pass it through rewriteImageUrls and start the
 * downloads it returns through FileUtil. Each method opens and ends its own transaction on the
 * given database, and three of them also return the text of a count element.
 */
package com.obdera.huabeisai.phone.exam.sync;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Xml;

import com.obdera.crypto.Md5Util;
import com.obdera.huabeisai.phone.exam.model.CourseInfo;
import com.obdera.huabeisai.phone.exam.model.ExamRecord;
import com.obdera.huabeisai.phone.exam.model.PaperQuestionDetail;
import com.obdera.huabeisai.phone.exam.model.QuestionDetail;
import com.obdera.huabeisai.phone.exam.model.QuestionItem;
import com.obdera.huabeisai.phone.exam.model.SubjectInfo;
import com.obdera.huabeisai.phone.exam.model.UserProfile;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 
 * 功能：试题相关方法<br>
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ExamXmlParser {

	/**
	 * 保存试题信息，返回count节点的值
	 * 
	 * @param in
	 * @param db
	 */
	public static String saveQuestions(ByteArrayInputStream in,
			SQLiteDatabase db) {
		// Returns the text of the count element unparsed, or "0" when the response has none. All
		// question rows are written in one transaction, kept only when the whole response parses.
		String tokenString = "0";
		db.beginTransaction();

		// 图片目录
		String imageDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + UrlConfig.getImageDir();

		// questionItem lives across loop iterations and holds the Question currently open, so a
		// known child element arriving before the first Question start finds it null.
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		QuestionItem questionItem = null;
		try {
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// ret is skipped without calling nextText, because nextText throws on an
					// element that holds child elements. Any unknown element with children that
					// reaches the final else branch throws the same way and sends the whole
					// response to the rollback below.
					if (parser.getName().equalsIgnoreCase("ret")) {

					} else if (parser.getName().equalsIgnoreCase("Question")) {
						// A new item for each Question means a child missing from one record
						// leaves that field at the item's default, rather than carrying over the
						// previous record's value.
						questionItem = new QuestionItem();
					} else if (parser.getName().equalsIgnoreCase("count")) {
						// count is kept as raw text: for <count>37</count> the method returns
						// "37", and a non-numeric value is returned unchanged.
						tokenString = parser.nextText();
					} else if (parser.getName().equalsIgnoreCase("questionID")) {
						String val = parser.nextText();
						// Wrapping only the setter means a failure there is printed and leaves
						// this one field unset, while the parse carries on.
						try {
							questionItem.setPaperId(val);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("parentID")) {
						try {
							questionItem.setPaperName(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("quesTypeID")) {
						String quesTypeID = parser.nextText();
						// quesTypeID must be an integer: "3" stores 3, while "abc" throws
						// NumberFormatException, which is caught here, so the row keeps the item's
						// default count.
						try {
							questionItem.setCount(Integer.parseInt(quesTypeID));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("quesViewType")) {
						try {
							questionItem.setChapterName(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("content")) {
						// 处理图片
						HashMap map = rewriteImageUrls(parser.nextText(),
								imageDir);
						// 题干
						questionItem.setOptionA((String) map.get("html"));

						// 需要下载的图片
						HashMap imgmap = (HashMap) map.get("map");
						// Each entry maps a remote image address to the local path already written
						// into the HTML. Downloads start while the transaction is still open, and
						// the stored HTML points at the local path whether or not the download
						// succeeds.
						Iterator it = imgmap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry pairs = (Map.Entry) it.next();
							FileUtil.downloadFile((String) pairs.getKey(),
									(String) pairs.getValue());
						}
					} else if (parser.getName().equalsIgnoreCase("answer")) {
						// 处理图片
						HashMap map = rewriteImageUrls(parser.nextText(),
								imageDir);
						// 答案
						questionItem.setOptionB((String) map.get("html"));
						// 需要下载的图片
						HashMap imgmap = (HashMap) map.get("map");
						Iterator it = imgmap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry pairs = (Map.Entry) it.next();
							FileUtil.downloadFile((String) pairs.getKey(),
									(String) pairs.getValue());
						}
					} else if (parser.getName().equalsIgnoreCase("analysis")) {
						// 处理图片
						HashMap map = rewriteImageUrls(parser.nextText(),
								imageDir);
						// 解析
						questionItem.setOptionC((String) map.get("html"));
						// 需要下载的图片
						HashMap imgmap = (HashMap) map.get("map");
						Iterator it = imgmap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry pairs = (Map.Entry) it.next();
							FileUtil.downloadFile((String) pairs.getKey(),
									(String) pairs.getValue());
						}
					} else if (parser.getName().equalsIgnoreCase("limitMinute")) {
						try {
							questionItem.setOptionD(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("score")) {
						// score has no local catch: a value Float.valueOf cannot read, such as an
						// empty <score/>, propagates to the outer catch and rolls back every row
						// of this response.
						questionItem.setDifficulty(Float.valueOf(parser
								.nextText()));
					} else if (parser.getName().equalsIgnoreCase("createTime")) {
						questionItem.setTagText(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("splitScore")) {
						try {
							questionItem.setAnalysisText(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("status")) {
						try {
							questionItem.setStemText(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						questionItem.setAnswerText(parser.nextText());
					} else if (parser.getName()
							.equalsIgnoreCase("modifyStatus")) {
						try {
							questionItem.setSourceText(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// Unknown elements are read with nextText so their text is skipped. After
						// nextText the parser sits on that element's end tag, which the following
						// next() steps past, so the END_TAG case only sees elements whose start
						// was not read this way.
						parser.nextText();
					}

					break;
				case XmlPullParser.END_TAG:
					// A Question is written only at its end tag, after all of its children have
					// been read into the item.
					if (parser.getName().equalsIgnoreCase("Question")) {
						try {
							String where = "_id= ?";
							// Appending "" yields a String whatever type the getter returns, as
							// the selection arguments require.
							String[] whereValue = { questionItem.getPaperId()
									+ "" };
							ContentValues cv = new ContentValues();
							cv.put("_id", questionItem.getPaperId()); // 试题ID
							cv.put("status", questionItem.getStemText());
							cv.put("parentID", questionItem.getPaperName());
							cv.put("quesTypeID", questionItem.getCount()); // 试题类型ID
							cv.put("quesViewType",
									questionItem.getChapterName()); // 试题类型名
							cv.put("content", questionItem.getOptionA()); // 试题内容
							cv.put("answer", questionItem.getOptionB()); // 答案
							cv.put("analysis", questionItem.getOptionC()); // 解析
							cv.put("limitMinute", questionItem.getOptionD()); // 时间限制
							cv.put("optNum", questionItem.getOptionE()); // 选项个数
							cv.put("score", questionItem.getDifficulty()); // 试题分数
							cv.put("createTime", questionItem.getTagText()); // 创建时间

							// Upsert: update returns the number of rows it changed, and 0 means
							// this _id is new, so the row is inserted. For example, syncing
							// question 42 a second time updates its row instead of adding a
							// duplicate.
							if (db.update("qz_question", cv, where,
									whereValue) <= 0) {
								db.insert("qz_question", null, cv);
							}
						} catch (Exception ex) {
							// A failed write of one question is printed and skipped, so the other
							// questions of the response still commit with the transaction.
							ex.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			// Reached only when the parser got to END_DOCUMENT without throwing; the
			// endTransaction call below then commits.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error rolls back this page's rows and gives null, as a failed request does.
			tokenString = null;
		}
		// Runs on both paths; without the successful mark set above, it rolls everything back.
		db.endTransaction();
		return tokenString;
	}

	/**
	 * 解析试题类型，保存到数据库
	 */
	public static void saveQuestionTypes(ByteArrayInputStream in,
			SQLiteDatabase db) {

		// Same upsert as saveQuestions, with the quesViewType text as _id; rows written before a
		// parse error are committed.
		db.beginTransaction();

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		CourseInfo subCourseVo = null;
		try {
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// This method has no else branch with nextText, so unknown children are not
					// consumed. Their end tags reach the END_TAG case and are ignored there,
					// because only QuestionType is acted on.
					if (parser.getName().equalsIgnoreCase("QuestionType")) { // 元素名
						subCourseVo = new CourseInfo();

					} else if (parser.getName().equalsIgnoreCase("quesViewType")) {
						// The quesViewType text becomes the row key through the course-name field.
						subCourseVo.setCourseName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("viewTypeName")) {
						subCourseVo.setCourseCode(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("quesTypeID")) {
						subCourseVo.setCourseType(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("createTime")) {
						subCourseVo.setLocationName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("description")) {
						subCourseVo.setTeacherName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("status")) {
						subCourseVo.setTeacherId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						subCourseVo.setStartDate(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperTypeName")) {
						subCourseVo.setEndDate(parser.nextText());
					}else if (parser.getName().equalsIgnoreCase("sequence")) {
						subCourseVo.setRemark(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("QuestionType")) {
						try {

							String where = "_id= ?";
							// Keyed on quesViewType: two QuestionType records with the same
							// quesViewType end as one row holding the later record's values.
							String[] whereValue = { subCourseVo.getCourseName() };
							ContentValues cv = new ContentValues();
							cv.put("_id", subCourseVo.getCourseName()); 
							cv.put("quesTypeID", subCourseVo.getCourseType()); 
							cv.put("viewTypeName", subCourseVo.getCourseCode()); 
							cv.put("paperTypeName", subCourseVo.getEndDate()); 
							cv.put("createTime", subCourseVo.getLocationName()); 

							if (db.update("qz_question_type", cv, where,
									whereValue) <= 0) {
								db.insert("qz_question_type", null, cv);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Marked successful whether or not parsing threw, so rows written before an error stay.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * 获取试卷模板，保存到数据库
	 * @param in
	 * @param db
	 * @param centerId
	 * @return 解析到试卷时返回true，否则返回false
	 */
	public static boolean savePapers(ByteArrayInputStream in, SQLiteDatabase db, String centerId) {

		// Returns true once any Paper end tag has been reached, and false for a response with no
		// Paper records or one whose parsing throws. Like saveQuestionTypes, it has no else
		// branch, so unknown children are left unread.
		db.beginTransaction();

		boolean str = false;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		QuestionDetail detail = null;
		try {
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("Paper")) { // 元素名
						// A fresh detail for each Paper keeps fields from one paper out of the
						// next.
						detail = new QuestionDetail();
					} else if (parser.getName().equalsIgnoreCase("paperID")) {
						try {
							// paperID supplies the _id. If it is not an integer, the exception is
							// caught and the detail keeps whatever id QuestionDetail starts with.
							detail.setQuestionId(Integer.parseInt(parser.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("paperCatID")) {
						try {
							detail.setAnswer(parser.nextText()); // 试卷分类ID
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("paperYear")) {
						try {
							detail.setTypeId(Integer.parseInt(parser.nextText())); // 年份
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("paperName")) {
						detail.setTitle(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("totalScore")) {
						try {
							detail.setDifficulty(Float.valueOf(parser.nextText())); // 总分
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("createTime")) {
						detail.setOptionA(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("courseID")) {
						try {
							detail.setScore(Integer.parseInt(parser.nextText())); // 课程ID
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("chapter")) {
						detail.setAnalysis(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("suitNum")) {
						try {
							detail.setExplanation(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("status")) {
						try {
							detail.setMedia(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						try {
							detail.setTag(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("chapterID")) {
						try {
							detail.setCount(Integer.parseInt(parser.nextText()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("Paper")) {
						try {
							// Set before the write, so a paper counts as found even when the
							// update or insert below throws.
							str = true;
							String where = "_id= ?";
							String[] whereValue = { detail.getQuestionId()
									+ "" };
							ContentValues cv = new ContentValues();
							cv.put("_id", detail.getQuestionId()); 
							cv.put("paperCatID", detail.getAnswer()); 
							cv.put("chapterID", detail.getCount()); 
							cv.put("status", detail.getMedia()); 
							cv.put("paperName", detail.getTitle());
							cv.put("paperYear", detail.getTypeId());
							cv.put("totalScore", detail.getDifficulty());
							cv.put("createTime", detail.getOptionA()); 
							// centerID comes from the caller, not the XML, and tags every paper of
							// this response with the same center.
							cv.put("centerID", centerId); 

							if (db.update("qz_paper", cv, where, whereValue) <= 0) {
								db.insert("qz_paper", null, cv);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rows written before the parse error are still committed, yet the method returns
			// false even when earlier papers were saved.
			db.setTransactionSuccessful();
			db.endTransaction();
			return false;
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return str;
	}

	/**
	 * 解析获取试卷部分，保存到数据库
	 */
	public static void savePaperParts(ByteArrayInputStream in, SQLiteDatabase db) {
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		SubjectInfo detail = null;
		// Tracks whether beginTransaction returned, so the closing block ends only a transaction
		// that was opened; if beginTransaction throws, nothing is ended.
		boolean transactionStarted = false;
		try {
			db.beginTransaction();
			transactionStarted = true;
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ret")) { // 元素名

					} else if (parser.getName().equalsIgnoreCase("PaperPart")) { // 元素名
						// detail is replaced at each PaperPart start and is only read by the
						// END_TAG case below.
						detail = new SubjectInfo();
					} else if (parser.getName().equalsIgnoreCase("partID")) {
						detail.setSubjectId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperID")) {
						detail.setTitle(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("partName")) {
						detail.setSubjectName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sequence")) {
						detail.setContent(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("randomNum")) {
						detail.setRemark(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("createTime")) {
						detail.setNote(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						detail.setHint(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("quesViewType")) {
						detail.setTag(parser.nextText());
					} else {
						// As in saveQuestions, nextText leaves the parser on the child's end tag,
						// and next() skips it, so child end tags never reach the switch.
						parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					// This case has no name check and runs for every end tag the switch sees,
					// which in practice is each PaperPart end and then the end of ret. At ret's
					// end the last part is written again and matched by the update. With no
					// PaperPart at all, detail is null there, and the write throws and is printed.
					try {
						// partID alone is the key, matched against the partID column rather than
						// _id.
						String where = "partID= ?";
						String[] whereValue = { detail.getSubjectId() };
						ContentValues cv = new ContentValues();
						cv.put("partID", detail.getSubjectId());
						cv.put("paperID", detail.getTitle());
						cv.put("partName", detail.getSubjectName());
						cv.put("sequence", detail.getContent());
						cv.put("randomNum", detail.getRemark());
						cv.put("createTime", detail.getNote());
						if (db.update("qz_paper_part", cv, where, whereValue) <= 0) {
							db.insert("qz_paper_part", null, cv);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 解析出错时同样提交并结束事务
		if (transactionStarted) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * 解析获取试卷视图
	 */
	public static void savePaperViews(ByteArrayInputStream in, SQLiteDatabase db, String centerId) {
		// Same flow as savePaperParts, but it writes only at a PaperView end tag, keyed on the
		// paperViewID text as _id, with centerID taken from the caller.
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		PaperQuestionDetail detail = null;
		boolean transactionStarted = false;
		try {
			db.beginTransaction();
			transactionStarted = true;
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ret")) { // 元素名

					} else if (parser.getName().equalsIgnoreCase("PaperView")) { // 元素名
						// A fresh detail for each PaperView, so a field missing from one view is
						// not taken from the previous one.
						detail = new PaperQuestionDetail();

					} else if (parser.getName().equalsIgnoreCase("paperViewID")) {
						detail.setPaperId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperID")) {
						detail.setUserId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperViewName")) {
						detail.setPaperName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperParam")) {
						detail.setQuestionId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("openStatus")) {
						try {
							detail.setQuestionType(parser.nextText());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("explainURL")) {
						detail.setQuestionContent(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("isContest")) {
						try {
							detail.setOptionA(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("contestTimes")) {
						try {
							detail.setOptionB(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("contestStartTime")) { // 开始时间
						detail.setOptionC(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("contestEndTime")) { // 结束时间
						detail.setOptionD(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("contestTimeLimit")) {
						detail.setAnswerStatus(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("dayiID")) {
						detail.setStartTime(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("doneCount")) {
						detail.setEndTime(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("avgScore")) {
						try {
							detail.setSubmitTime(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("status")) {
						try {
							detail.setScore(parser.nextText());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (parser.getName().equalsIgnoreCase("creator")) {
						detail.setPassScore(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("createTime")) {
						detail.setTotalScore(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("description")) {
						detail.setDuration(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperViewCatID")) {
						detail.setRemark(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("modifyStatus")) {
						detail.setSortOrder(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperType")) {
						detail.setCorrectAnswer(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperOpenStatus")) {
						detail.setUserAnswer(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sequence")) {
						detail.setCollectFlag(parser.nextText());
					} else {
						parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("PaperView")) {
						try {
							String where = "_id= ?";
							// Appending "" gives the String form that selection arguments need.
							String[] whereValue = { detail.getPaperId() + "" };
							ContentValues cv = new ContentValues();
							cv.put("_id", detail.getPaperId()); // 试卷视图ID
							cv.put("paperType", detail.getCorrectAnswer()); // 试卷类型
							cv.put("contestTimeLimit", detail.getAnswerStatus()); // 竞赛时间限制
							cv.put("status", detail.getScore()); // 状态
							cv.put("paperID", detail.getUserId()); // 试卷ID
							cv.put("paperName", detail.getPaperName()); // 试卷视图名称
							cv.put("createTime", detail.getTotalScore()); // 创建时间
							// Every view of this response gets the caller's centerId, whatever the
							// XML says.
							cv.put("centerID", centerId);

							cv.put("paperOpenStatus", detail.getUserAnswer()); // 公开状态
							cv.put("sequence", detail.getCollectFlag()); // 序号
							// Update first, then insert when no row carried this paperViewID, so a
							// repeated sync replaces the row's values.
							if (db.update("qz_paper_view", cv, where, whereValue) <= 0) {
								db.insert("qz_paper_view", null, cv);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		// 解析出错时同样提交并结束事务
		if (transactionStarted) {
			db.setTransactionSuccessful();
			db.endTransaction();
		}

	}

	/**
	 * 解析获取试卷与试题关系
	 */
	public static String savePaperQuestions(ByteArrayInputStream in, SQLiteDatabase db) {
		// Returns the count text, or "0" when the response carries no count element.
		String tokenString = "0";
		// One transaction, committed even after a parse error.
		db.beginTransaction();
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		ExamRecord detail = null;
		try {
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ret")) { // 元素名

					} else if (parser.getName().equalsIgnoreCase("PaperQuestion")) { // 元素名
						detail = new ExamRecord();
					} else if (parser.getName().equalsIgnoreCase("count")) {
						// count is returned as raw text, unparsed, exactly as in saveQuestions.
						tokenString = parser.nextText();

					} else if (parser.getName().equalsIgnoreCase("questionID")) {
						detail.setExamId(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("paperID")) {
						detail.setExamName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("partID")) {
						detail.setStartTime(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("parentID")) { // 父ID
						detail.setEndTime(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("limitMinute")) { // 试题时间分钟
						detail.setStatus(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("score")) { // 总分
						detail.setScore(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("sequence")) { // 序号
						detail.setPassScore(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("createTime")) { // 创建时间
						detail.setDuration(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("splitScore")) { // 拆分分数
						detail.setRemark(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("creator")) { // 创建人
						detail.setSortOrder(parser.nextText());
					} else {
						// Unknown children are read with nextText, so an unknown element holding
						// children makes nextText throw; rows written before that still commit.
						parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("PaperQuestion")) {
						try {
							// Keyed on questionID, paperID and partID, so a question listed under
							// several papers or parts keeps one row in each.
							String where = "questionID= ? and paperID= ? and partID= ?";
							String[] whereValue = { detail.getExamId(), detail.getExamName(), detail.getStartTime() };
							ContentValues cv = new ContentValues();
							cv.put("questionID", detail.getExamId()); // 试题ID
							cv.put("paperID", detail.getExamName()); // 试卷ID
							cv.put("partID", detail.getStartTime()); // 试卷部分ID
							cv.put("sequence", detail.getPassScore()); // 序号
							cv.put("parentID", detail.getEndTime()); // 父ID
							cv.put("limitMinute", detail.getStatus()); // 试题限制时间
							cv.put("score", detail.getScore()); // 分数
							cv.put("createTime", detail.getDuration()); // 创建时间
							// Example: question 7 in paper 3, part 1 and question 7 in paper 3,
							// part 2 become two rows, and seeing the first pair again updates that
							// row.
							if (db.update("qz_paper_question", cv, where, whereValue) <= 0) {
								db.insert("qz_paper_question", null, cv);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		return tokenString;
	}

	/**
	 * 解析获取试题选项
	 */
	public static String saveQuestionOptions(ByteArrayInputStream in, SQLiteDatabase db) {
		// Options carry HTML like question bodies, so image addresses are rewritten and downloaded
		// the same way. Each option row is keyed by questionID plus quesValue, and the count text
		// is returned as in saveQuestions.
		String tokenString = "0";
		db.beginTransaction();

		// 图片目录
		String imageDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + UrlConfig.getImageDir();

		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		UserProfile detail = null;
		try {
			parser.setInput(in, "UTF-8"); // 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equalsIgnoreCase("ret")) { // 元素名

					} else if (parser.getName().equalsIgnoreCase("QuestionOption")) { // 元素名
						// A fresh holder for each QuestionOption; the END_TAG case reads it only
						// when that element closes.
						detail = new UserProfile();
					} else if (parser.getName().equalsIgnoreCase("count")) {
						tokenString = parser.nextText();

					} else if (parser.getName().equalsIgnoreCase("questionID")) {
						detail.setUserName(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("quesOption")) {
						// nextText returns "" for an empty option, which gives an empty HTML
						// string and no downloads.
						HashMap map = rewriteImageUrls(parser.nextText(),
								imageDir);
						detail.setUserCode((String) map.get("html"));// 选项内容
						// 需要下载的图片
						HashMap imgmap = (HashMap) map.get("map");
						Iterator it = imgmap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry pairs = (Map.Entry) it.next();
							FileUtil.downloadFile((String) pairs.getKey(),
									(String) pairs.getValue());
						}
					} else if (parser.getName().equalsIgnoreCase("sequence")) { // 顺序
						detail.setUserLevel(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("quesValue")) { // 选项值
						detail.setUserType(parser.nextText());
					} else if (parser.getName().equalsIgnoreCase("createTime")) { // 创建时间
						detail.setUserTag(parser.nextText());
					} else {
						parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("QuestionOption")) {
						try {
							// Example: options A and B of question 42 are separate rows, and a
							// later sync of 42 with value A updates the first.
							String where = "questionID= ? and quesValue = ?";
							String[] whereValue = { detail.getUserName(),
									detail.getUserType() };
							ContentValues cv = new ContentValues();
							cv.put("questionID", detail.getUserName()); // 试题ID
							cv.put("quesOption", detail.getUserCode()); // 选项
							cv.put("quesValue", detail.getUserType()); // 选项值
							cv.put("sequence", detail.getUserLevel()); // 顺序
							// The createTime element is stored in the updateTime column.
							cv.put("updateTime", detail.getUserTag()); // 创建时间
							if (db.update("qz_question_option", cv, where,
									whereValue) <= 0) {
								db.insert("qz_question_option", null, cv);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Committed even after a parse error, so options written before it are kept.
		db.setTransactionSuccessful();
		db.endTransaction();
		return tokenString;
	}

	// Returns a map with two entries: "html", the text with image addresses replaced by local
	// paths, and "map", each original address mapped to its local path. Callers read both keys by
	// these exact strings; for empty input, html is "" and the map is empty.
	private static HashMap rewriteImageUrls(String html, String imageDir) {
		String contents = html;
		HashMap map = new HashMap();
		HashMap imgMap = new HashMap();
		Pattern pattern = Pattern.compile("\"((http://)([^\"]+.[g|j][i|p][f|g]))\""); 
		// The matcher scans the original html even though contents is reassigned below, so
		// replacements never shift the positions it searches.
		Matcher m = pattern.matcher(contents);
		while (m.find()) {
			String imgkey = m.group(1), name;
			// A repeated address reuses its path. Because replace swaps every occurrence at the
			// first match, a later match of the same address finds nothing left to replace and
			// adds no second map entry or download.
			if (imgMap.get(imgkey) != null && imgMap.get(imgkey) != "")
				name = (String) imgMap.get(imgkey); 
			else {
				// The file name is derived from the address through Md5Util.md5Utf8Hex, and every
				// file gets the .gif suffix whatever the source format.
				name = imageDir + "/" + Md5Util.md5Utf8Hex(imgkey) + ".gif";
				imgMap.put(imgkey, name); 
			}
			// String.replace is literal rather than regex, so characters such as ? or . in the
			// address need no escaping.
			contents = contents.replace(m.group(1), name);
		}
		map.put("html", contents); 
		map.put("map", imgMap);
		return map;
	}

}
