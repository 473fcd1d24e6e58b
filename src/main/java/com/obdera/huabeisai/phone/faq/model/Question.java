/*
 * Holds one posted question as read from a myQueList entry by MyQuestionListTask and
 * MyQuestionPageTask. Those tasks set its id, board, title, time, major, content, topic and
 * category. The other fields, including the attached Answer, stay at their defaults unless a
 * caller sets them. It implements Serializable, so an instance can be written with Java object
 * serialization.
 */
package com.obdera.huabeisai.phone.faq.model;

import java.io.Serializable;

/**
 * 问题类
 */
public final class Question implements Serializable {

	/**
	 * Filled from the entry's faqID key.
	 */
	private int faqId; // 问题id
	private String title; // 问题标题
	private String content; // 问题内容
	/**
	 * Filled from boardID, the same value that SyncCourseDataTask stores as a course id in
	 * faq_course.
	 */
	private int boardId; // 课程id
	private int majorId; // 对应专业id
	private int categoryId; // 对应的分类id
	private int parentId; // 父问题id
	/**
	 * Filled from topicID; SubmitQuestionTask returns a topicID under the key parentID when its
	 * response carries more than two fields.
	 */
	private int topicId; // 对应主贴id
	private String createTime; // 问题创建时间
	private String userName; // 提问者
	private int replyCount; // 回复数
	private String lastAnswer; // 最新回复
	/**
	 * The list tasks do not set this, so it stays 0 for parsed questions.
	 */
	private int sortNo; // 排序号
	private int questionType; // 提问类型
	private boolean checked = false;
	/**
	 * Attached reply, which is null until setAnswerInfo is called.
	 */
	private Answer answerInfo;

	public final int getSortNo() {
		return sortNo;
	}

	public final void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}

	public final void setQuestionType(int questionType) {
		this.questionType = questionType;
	}

	public final void setAnswerInfo(Answer answerInfo) {
		this.answerInfo = answerInfo;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final Answer getAnswerInfo() {
		return answerInfo;
	}

	public final void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getParentId() {
		return parentId;
	}

	public final void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final int getCategoryId() {
		return categoryId;
	}

	public final void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final int getReplyCount() {
		return replyCount;
	}

	public final void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public final void setLastAnswer(String lastAnswer) {
		this.lastAnswer = lastAnswer;
	}

	public final int getTopicId() {
		return topicId;
	}

	public final void setBoardId(int boardId) {
		this.boardId = boardId;
	}

	public final int getBoardId() {
		return boardId;
	}

	public final void setMajorId(int majorId) {
		this.majorId = majorId;
	}

	public final int getMajorId() {
		return majorId;
	}

	public final void setFaqId(int faqId) {
		this.faqId = faqId;
	}

	public final String getContent() {
		return content;
	}

	public final String getTitle() {
		return title;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final String getUserName() {
		return userName;
	}

	public final int getFaqId() {
		return faqId;
	}

	public final String getLastAnswer() {
		return lastAnswer;
	}
}
